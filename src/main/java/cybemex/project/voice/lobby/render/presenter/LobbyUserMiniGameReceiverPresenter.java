/*
 * Drives the profile dialog on the side that received a game invite. On attach it wires the accept
 * and refuse intents to observers of kinds 0 and 1. It then renders the invited game with the
 * invite's wait timer and registers a cancel handler under "MiniGameReceiverPresenter". On detach
 * it unregisters that key. When user info arrives it also hides add-friend.
 */
package cybemex.project.voice.lobby.render.presenter;

import com.mirezo.event.EventDispatcher;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;

import unnamed.LobbyMiniGameInviteObserver;

public class LobbyUserMiniGameReceiverPresenter extends BaseLobbyUserDialogPresenter {

    /**
     * Must be set before onAttach, since onAttach reads its fields right away.
     */
    public MiniGameBeInvited invite;

    public LobbyUserMiniGameReceiverPresenter(String target) {
        super(target);
    }

    @Override
    public final void onAttach(LobbyUserProfileDialog view) {
        super.onAttach(view);
        view.getAcceptMiniGameIntent().observe(this,new LobbyMiniGameInviteObserver(this, 0));
        view.getRefuseMiniGameIntent().observe(this, new LobbyMiniGameInviteObserver(this, 1));

        // Copies only name, icon and game type into a new MiniGameItem for rendering.
        MiniGameItem item = new MiniGameItem();
        MiniGameBeInvited invited = this.invite;
        item.name = invited.name;
        item.icon = invited.icon;
        item.type = invited.game_type;
        render(new LobbyUserDialogRender.RenderMiniGameReceiver(item,invited.wait_timer));
        // This key must match the one in onDetach, or the handler stays registered after the
        // dialog closes.
        EventDispatcher.INSTANCE.register("MiniGameReceiverPresenter",new LobbyMiniGameReceiverCancelHandler(this));
    }

    @Override
    public final void onDetach(LobbyUserProfileDialog view) {
        super.onDetach(view);
        EventDispatcher.INSTANCE.unregister("MiniGameReceiverPresenter");
    }

    @Override
    public final void showUserInfo(UserInfoResult userInfoResult) {
        super.showUserInfo(userInfoResult);
        render(new LobbyUserDialogRender.RenderAddFriendAble(false));
    }
}
