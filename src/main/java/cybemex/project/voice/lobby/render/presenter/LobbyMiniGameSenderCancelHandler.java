/*
 * Listens for MiniGameBeCanceled events for a sender presenter and refreshes its game list when
 * the cancel names that presenter's targetUserId.
 */
package cybemex.project.voice.lobby.render.presenter;

import android.text.TextUtils;

import com.mirezo.event.EventHandler;

import cybemex.project.minigame.model.MiniGameBeCanceled;

class LobbyMiniGameSenderCancelHandler extends EventHandler<MiniGameBeCanceled> {
    final LobbyUserMiniGameSenderPresenter presenter;

    public LobbyMiniGameSenderCancelHandler(LobbyUserMiniGameSenderPresenter presenter) {
        super(MiniGameBeCanceled.class);
        this.presenter = presenter;
    }

    @Override
    public final void handleEvent(MiniGameBeCanceled obj) {
        LobbyUserMiniGameSenderPresenter presenter = this.presenter;
        MiniGameBeCanceled miniGameBeCanceled = (MiniGameBeCanceled) obj;
        // Two null ids count as equal under TextUtils.equals.
        if (TextUtils.equals(miniGameBeCanceled.target_user_id, presenter.targetUserId)) {
            presenter.refreshMiniGameList();
        }
    }
}
