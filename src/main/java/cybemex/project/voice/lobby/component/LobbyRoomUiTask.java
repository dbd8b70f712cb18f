/*
 * Carries a lobby UI action as a Runnable bound to one LobbyRoomUIController, and runs it against
 * that controller's dialog manager. Kind 0 treats the payload as a MiniGameBeInvited and may open
 * a receiver profile dialog. Every other kind opens the user dialog for a
 * LobbyLaunchUserDetailDialog payload.
 */
package cybemex.project.voice.lobby.component;

import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;
import cybemex.project.voice.lobby.event.LobbyEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Runs a lobby UI action on the lobby room controller that posted it; kind selects which action.
 */
public final class LobbyRoomUiTask implements Runnable {
    /**
     * 0 selects the invite branch; any other value falls to the default branch.
     */
    public final int kind;
    public final LobbyRoomUIController controller;
    public final Object payload;

    public LobbyRoomUiTask(LobbyRoomUIController controller, Object obj, int i) {
        this.kind = i;
        this.controller = controller;
        this.payload = obj;
    }

    @Override
    public final void run() {
        LobbyRoomUIController controller = this.controller;
        Object obj = this.payload;
        // Starts as the sender dialog key, then is reused as the receiver key once the sender
        // check passes.
        String str = "LobbyUserSender";
        switch (kind) {
            case 0:
                MiniGameBeInvited miniGameBeInvited = (MiniGameBeInvited) obj;
                // An invite from a user the voice room data source cannot find is dropped
                // silently.
                if (VoiceRoomDataSourceManager.getInstance().findUserById(miniGameBeInvited.invite_user_id) != null) {
                    LobbyUserProfileDialog lobbyUserProfileDialog = (LobbyUserProfileDialog) controller.getDialogManager().get(str);
                    // A receiver dialog is not shown while a sender dialog is mid game request.
                    if (lobbyUserProfileDialog == null || !lobbyUserProfileDialog.isInGameRequesting()) {
                        str = "LobbyUserReceiver";
                        // A new receiver dialog is built and stored under the key only when
                        // hasAndShow returns false.
                        if (!controller.getDialogManager().hasAndShow(str)) {
                            controller.getDialogManager().putAndShow(str, new LobbyUserProfileDialog(controller.getMContext(), miniGameBeInvited));
                        }
                    }
                }
                return;
            default:
                // The payload must be a LobbyLaunchUserDetailDialog, or the cast throws
                // ClassCastException.
                controller.showLobbyUserDialog(((LobbyEvent.LobbyLaunchUserDetailDialog) obj).getUserId());
                return;
        }
    }
}
