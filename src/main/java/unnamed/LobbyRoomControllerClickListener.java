/*
 * Lets one listener class serve eight different views of a LobbyRoomUIController, each instance
 * fixed to one kind. Kinds 0 through 6 map in order to the first through seventh static handlers.
 * Every other value goes to the eighth. Each handler receives the controller and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.lobby.component.LobbyRoomUIController;

/** Forwards a click to the lobby controller handler chosen by kind. */
public final class LobbyRoomControllerClickListener implements View.OnClickListener {
    /**
     * Shared by every listener instance created for the same controller; each instance differs
     * only in kind.
     */
    public final LobbyRoomUIController controller;
    public final int kind;

    public LobbyRoomControllerClickListener(LobbyRoomUIController lobbyRoomUIController, int i) {
        this.kind = i;
        this.controller = lobbyRoomUIController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LobbyRoomUIController.handleFirstViewClick(this.controller, view);
                return;
            case 1:
                LobbyRoomUIController.handleSecondViewClick(this.controller, view);
                return;
            case 2:
                LobbyRoomUIController.handleThirdViewClick(this.controller, view);
                return;
            case 3:
                LobbyRoomUIController.handleFourthViewClick(this.controller, view);
                return;
            case 4:
                LobbyRoomUIController.handleFifthViewClick(this.controller, view);
                return;
            case 5:
                LobbyRoomUIController.handleSixthViewClick(this.controller, view);
                return;
            case 6:
                LobbyRoomUIController.handleSeventhViewClick(this.controller, view);
                return;
            // Catches 7 and also any out-of-range value, such as 12 or -1.
            default:
                LobbyRoomUIController.handleEighthViewClick(this.controller, view);
                return;
        }
    }
}
