/*
 * Routes an ApiResult reply to a LobbyGameInfoDialog: kind 0 treats the result as one
 * MiniSingleGameScore, any other kind as a whole MiniGamesListResult. A non-null result of the
 * wrong type for the kind throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.minigame.model.MiniGamesListResult;
import cybemex.project.voice.lobby.dialog.LobbyGameInfoDialog;

public final class LobbyGameInfoCallback implements ApiResult {
    public final int $kind;
    public final LobbyGameInfoDialog dialog;

    public LobbyGameInfoCallback(LobbyGameInfoDialog dialog, int kind) {
        this.$kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.$kind) {
            case 0: {
                LobbyGameInfoDialog.onSingleGameResult(this.dialog, ((MiniGamesListResult.MiniSingleGameScore)result), e);
                return;
            }
            default: {
            }
        }

        LobbyGameInfoDialog.onMultiGameResult(this.dialog, ((MiniGamesListResult)result), e);
    }
}
