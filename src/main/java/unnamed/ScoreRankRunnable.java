package unnamed;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog;

/**
 * Defers work on the lobby score rank dialog with a user info result. Kind 0 applies the score
 * data through a static helper, and any other kind shows the score records on the dialog.
 */
public final class ScoreRankRunnable implements Runnable {
    public final int kind;
    public final LobbyScoreRankDialog dialog;
    public final UserInfoResult result;

    public ScoreRankRunnable(LobbyScoreRankDialog dialog, UserInfoResult result, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LobbyScoreRankDialog.applyScoreData(dialog, result);
                return;
            default:
                dialog.showScoreRecords(result);
                return;
        }
    }
}
