/*
 * Listens for MiniGameInviteBeRefused events and refreshes the sender presenter's game list when
 * the refusal names its targetUserId.
 */
package cybemex.project.voice.lobby.render.presenter;

import android.text.TextUtils;

import com.mirezo.event.EventHandler;

import cybemex.project.minigame.model.MiniGameInviteBeRefused;

class LobbyMiniGameSenderRefusedHandler extends EventHandler<MiniGameInviteBeRefused> {
    final LobbyUserMiniGameSenderPresenter presenter;

    public LobbyMiniGameSenderRefusedHandler(LobbyUserMiniGameSenderPresenter presenter) {
        super(MiniGameInviteBeRefused.class);
        this.presenter = presenter;
    }

    @Override
    public final void handleEvent(MiniGameInviteBeRefused obj) {
        LobbyUserMiniGameSenderPresenter presenter = this.presenter;
        MiniGameInviteBeRefused miniGameInviteBeRefused = (MiniGameInviteBeRefused) obj;
        // A match clears every selection and renders the list again, or dismisses when no list is
        // loaded.
        if (TextUtils.equals(miniGameInviteBeRefused.target_user_id, presenter.targetUserId)) {
            presenter.refreshMiniGameList();
        }
    }
}
