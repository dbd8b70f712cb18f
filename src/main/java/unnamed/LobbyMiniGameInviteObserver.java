/*
 * Answers a mini-game invitation whenever the observed value changes: code 0 accepts it and any
 * other code refuses it. Both paths copy the game type and inviter id from the presenter's current
 * invite into a new accept or refuse message. They serialize that message to JSON, emit it as a
 * global send event, and then have the presenter render a dismiss. The observed value is cast but
 * otherwise unused, so only the arrival of a change matters.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.garteria.RxToolKit;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.MiniGameAcceptInvite;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.minigame.model.MiniGameRefuseInvite;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameReceiverPresenter;

public final class LobbyMiniGameInviteObserver implements Observer {
    public final LobbyUserMiniGameReceiverPresenter presenter;
    public final int action;

    public LobbyMiniGameInviteObserver(LobbyUserMiniGameReceiverPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object o) {
        // A value of any other type still fails here with ClassCastException.
        EmptyRenderIntent intent = (EmptyRenderIntent) o;
        switch (action) {
            case 0:
                {
                    // presenter.invite must be set before a change is delivered, because a null
                    // invite throws NullPointerException on the next line.
                    MiniGameBeInvited beInvited = this.presenter.invite;
                    String game_type = beInvited.game_type;
                    String invite_user_id = beInvited.invite_user_id;
                    MiniGameAcceptInvite invite = new MiniGameAcceptInvite();
                    invite.game_type = game_type;
                    invite.invite_user_id = invite_user_id;
                    RxToolKit.emit(new MiniGameSendMsgToGlobalEvent(GsonParser.getGson().toJson(invite)));
                    // The dismiss is rendered only after the emit call returns.
                    this.presenter.render(new LobbyUserDialogRender.RenderDismiss());
                    return;
                }
            default:
                {
                    MiniGameBeInvited beInvited = this.presenter.invite;
                    String game_type = beInvited.game_type;
                    String invite_user_id = beInvited.invite_user_id;
                    MiniGameRefuseInvite invite = new MiniGameRefuseInvite();
                    invite.game_type = game_type;
                    invite.invite_user_id = invite_user_id;
                    RxToolKit.emit(new MiniGameSendMsgToGlobalEvent(GsonParser.getGson().toJson(invite)));
                    this.presenter.render(new LobbyUserDialogRender.RenderDismiss());
                }
        }
    }
}
