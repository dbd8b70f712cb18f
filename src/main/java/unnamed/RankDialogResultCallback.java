/*
 * API result callback for a lobby score rank dialog. Mode 0 casts the result to a user info result
 * for the score handler. Any other mode casts it to game records for the rank handler, and each
 * handler gets the exception too.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.lobby.data.GameMiNiReecords;
import cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog;

public final class RankDialogResultCallback implements ApiResult {
    public final int mode;
    public final LobbyScoreRankDialog dialog;

    public RankDialogResultCallback(LobbyScoreRankDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        // A non-null result of the other type makes the cast throw ClassCastException, so the mode
        // must match the request this callback was attached to.
        switch (this.mode) {
            case 0:
                dialog.onScoreDataResult((UserInfoResult) result, e);
                return;
            default:
                dialog.onRankDataResult((GameMiNiReecords) result, e);
                return;
        }
    }
}
