/*
 * Hands game records to a lobby score rank dialog as a Runnable. The two constructors differ only
 * in argument order, and that order sets the kind: dialog first gives kind 0, which shows the
 * records; records first gives kind 1, which applies them as rank data.
 */
package unnamed;

import cybemex.project.voice.lobby.data.GameMiNiReecords;
import cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog;

public final class ScoreRankRecordsRunnable implements Runnable {
    public final int kind;
    public final GameMiNiReecords records;
    public final LobbyScoreRankDialog dialog;

    public ScoreRankRecordsRunnable(LobbyScoreRankDialog lobbyScoreRankDialog, GameMiNiReecords gameMiNiReecords) {
        this.kind = 0;
        this.dialog = lobbyScoreRankDialog;
        this.records = gameMiNiReecords;
    }

    /**
     * Both argument orders compile, so swapping them at a call site silently switches to the other
     * action.
     */
    public ScoreRankRecordsRunnable(GameMiNiReecords gameMiNiReecords, LobbyScoreRankDialog lobbyScoreRankDialog) {
        this.kind = 1;
        this.records = gameMiNiReecords;
        this.dialog = lobbyScoreRankDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.dialog.showRankRecords(this.records);
                return;
            default:
                LobbyScoreRankDialog.applyRankData(this.records, this.dialog);
                return;
        }
    }
}
