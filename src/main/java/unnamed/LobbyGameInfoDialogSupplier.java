/*
 * Wraps one LobbyGameInfoDialog operation as a Kotlin Function0 so it can be passed as a callback.
 * The action code selects help, a ranking, a tab switch, the game room launch or sharing, and
 * invoke returns whatever that dialog method returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.voice.lobby.dialog.LobbyGameInfoDialog;

public final class LobbyGameInfoDialogSupplier implements Function0 {
    public final int action;
    public final LobbyGameInfoDialog dialog;

    public LobbyGameInfoDialogSupplier(LobbyGameInfoDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                return dialog.openHelp();
            case 1:
                return dialog.openSingleRank();
            case 2:
                return dialog.showMultiTab();
            case 3:
                return dialog.showSingleTab();
            case 4:
                return dialog.openMultiRank();
            case 5:
                return dialog.launchGameRoom();
            // Codes 6 and above all call shareLobby.
            default:
                return dialog.shareLobby();
        }
    }
}
