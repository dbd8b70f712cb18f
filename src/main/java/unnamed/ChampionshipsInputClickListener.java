/*
 * A click listener that passes the clicked View and the held ChampionshipsInputMethodDialog to one
 * of two static methods of that dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;

public final class ChampionshipsInputClickListener implements View.OnClickListener {
    public final ChampionshipsInputMethodDialog dialog;
    public final int mode;

    public ChampionshipsInputClickListener(ChampionshipsInputMethodDialog championshipsInputMethodDialog, int mode) {
        this.mode = mode;
        this.dialog = championshipsInputMethodDialog;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 picks the first method. Every other value, negatives included, takes the default
        // branch.
        switch (this.mode) {
            case 0:
                ChampionshipsInputMethodDialog.D(this.dialog, view);
                return;
            default:
                ChampionshipsInputMethodDialog.B(this.dialog, view);
                return;
        }
    }
}
