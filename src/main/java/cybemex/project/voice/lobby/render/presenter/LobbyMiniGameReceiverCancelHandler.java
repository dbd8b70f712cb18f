/*
 * Listens for MiniGameBeCanceled events for a receiver presenter and dismisses its dialog when the
 * cancel comes from the user who sent that presenter's invite.
 */
package cybemex.project.voice.lobby.render.presenter;

import android.text.TextUtils;

import com.mirezo.event.EventHandler;

import cybemex.project.minigame.model.MiniGameBeCanceled;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;

class LobbyMiniGameReceiverCancelHandler extends EventHandler<MiniGameBeCanceled> {
    final LobbyUserMiniGameReceiverPresenter presenter;

    public LobbyMiniGameReceiverCancelHandler(LobbyUserMiniGameReceiverPresenter presenter) {
        super(MiniGameBeCanceled.class);
        this.presenter = presenter;
    }

    @Override
    public final void handleEvent(MiniGameBeCanceled obj) {
        LobbyUserMiniGameReceiverPresenter presenter = this.presenter;
        MiniGameBeCanceled miniGameBeCanceled = (MiniGameBeCanceled) obj;
        // presenter.invite must be non-null here. TextUtils.equals counts two null ids as a match.
        if (TextUtils.equals(miniGameBeCanceled.invite_user_id, presenter.invite.invite_user_id)) {
            presenter.render(new LobbyUserDialogRender.RenderDismiss());
        }
    }
}
