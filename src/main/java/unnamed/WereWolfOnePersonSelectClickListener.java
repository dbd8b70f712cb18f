/*
 * Routes clicks in the one-person select dialog to one of three static handlers, each given the
 * dialog, a string fixed at construction and the clicked view. Code 0 runs the single-button
 * handler, 1 the empty confirm, and any other code the position confirm.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfOnePersonSelectDialog;

public final class WereWolfOnePersonSelectClickListener implements View.OnClickListener {
    public final WereWolfOnePersonSelectDialog dialog;
    public final String text;
    public final int action;

    public WereWolfOnePersonSelectClickListener(WereWolfOnePersonSelectDialog dialog, String text, int action) {
        this.action = action;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                WereWolfOnePersonSelectDialog.onOneButtonClick(dialog, text, v);
                return;
            case 1:
                WereWolfOnePersonSelectDialog.onEmptyConfirmClick(dialog, text, v);
                return;
            default:
                WereWolfOnePersonSelectDialog.onPositionConfirmClick(dialog, text, v);
        }
    }
}
