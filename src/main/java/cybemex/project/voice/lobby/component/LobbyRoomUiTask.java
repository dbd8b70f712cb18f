package cybemex.project.voice.lobby.component;

import com.mirezo.event.EventHandler;

import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;
import cybemex.project.voice.lobby.event.LobbyEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Runs a lobby UI action for an event handler; kind selects which action.
 */
public final class LobbyRoomUiTask implements Runnable {
    /**
     * Zero handles an incoming mini game invite; any other value opens the user detail dialog.
     */
    public final int kind;
    public final EventHandler handler;
    public final Object payload;

    public LobbyRoomUiTask(EventHandler eventHandler, Object obj, int i) {
        this.kind = i;
        this.handler = eventHandler;
        this.payload = obj;
    }

    @Override
    public final void run() {
        EventHandler eventHandler = this.handler;
        Object obj = this.payload;
        // This starts as the sender dialog key and becomes the receiver key only after the sender
        // check.
        String str = "LobbyUserSender";
        switch (kind) {
            case 0:
                LobbyRoomUIController$2 lobbyRoomUIController$2 = (LobbyRoomUIController$2) eventHandler;
                MiniGameBeInvited miniGameBeInvited = (MiniGameBeInvited) obj;
                // Invites from users not found in the room data source are dropped.
                if (VoiceRoomDataSourceManager.getInstance().findUserById(miniGameBeInvited.invite_user_id) != null) {
                    LobbyUserProfileDialog lobbyUserProfileDialog = (LobbyUserProfileDialog) lobbyRoomUIController$2.controller.getDialogManager().get(str);
                    // The receiver dialog opens only when no sender dialog is currently requesting
                    // a game.
                    if (lobbyUserProfileDialog == null || !lobbyUserProfileDialog.isInGameRequesting()) {
                        str = "LobbyUserReceiver";
                        // A new receiver dialog is built only when hasAndShow reports none under
                        // that key.
                        if (!lobbyRoomUIController$2.controller.getDialogManager().hasAndShow(str)) {
                            lobbyRoomUIController$2.controller.getDialogManager().putAndShow(str, new LobbyUserProfileDialog(lobbyRoomUIController$2.controller.getMContext(), miniGameBeInvited));
                        }
                    }
                }
                return;
            default:
                // The handler must be LobbyRoomUIController$3 and the payload
                // LobbyLaunchUserDetailDialog, or the casts throw ClassCastException.
                LobbyRoomUIController$3 lobbyRoomUIController$3 = (LobbyRoomUIController$3) eventHandler;
                lobbyRoomUIController$3.controller.showLobbyUserDialog(((LobbyEvent.LobbyLaunchUserDetailDialog) obj).getUserId());
                return;
        }
    }
}
