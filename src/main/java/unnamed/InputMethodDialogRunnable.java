/*
 * Runnable that calls one of two static hooks on a ChampionshipsInputMethodDialog when it runs.
 * Kind 0 calls onShowDelayed and any other kind calls onHeightReady, each given the dialog
 * captured at construction.
 */
package unnamed;

import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;

public final class InputMethodDialogRunnable implements Runnable {
    public final int kind;
    public final ChampionshipsInputMethodDialog dialog;

    public InputMethodDialogRunnable(ChampionshipsInputMethodDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ChampionshipsInputMethodDialog championshipsInputMethodDialog = this.dialog;
        switch (i) {
            case 0:
                ChampionshipsInputMethodDialog.onShowDelayed(championshipsInputMethodDialog);
                return;
            default:
                ChampionshipsInputMethodDialog.onHeightReady(championshipsInputMethodDialog);
                return;
        }
    }
}
