/*
 * Wraps a call to one of LobbyInputMethodDialog's static RN callback handlers as a Runnable bound
 * to a single dialog.
 */
package unnamed;

import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog;

public final class LobbyInputMethodRunnable implements Runnable {
    // Selects which dialog callback run() dispatches to.
    public final int type;
    public final LobbyInputMethodDialog dialog;

    public LobbyInputMethodRunnable(LobbyInputMethodDialog lobbyInputMethodDialog, int i) {
        this.type = i;
        this.dialog = lobbyInputMethodDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 runs the done handler; every other value runs handleRNCallback.
        switch (this.type) {
            case 0:
                LobbyInputMethodDialog.handleRNCallbackDone(this.dialog);
                return;
            default:
                LobbyInputMethodDialog.handleRNCallback(this.dialog);
                return;
        }
    }
}
