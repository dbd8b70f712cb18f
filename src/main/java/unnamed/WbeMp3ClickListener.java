/*
 * Click listener for a WbeMp3ImageDialog that lets one class serve both buttons. It forwards the
 * dialog and the clicked view to the first-button handler for kind 0 and to the second-button
 * handler for every other kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.WbeMp3ImageDialog;

public final class WbeMp3ClickListener implements View.OnClickListener {
    public final WbeMp3ImageDialog dialog;
    public final int kind;

    public WbeMp3ClickListener(WbeMp3ImageDialog wbeMp3ImageDialog, int i) {
        this.kind = i;
        this.dialog = wbeMp3ImageDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        switch (i) {
            case 0:
                WbeMp3ImageDialog.onFirstButtonClick(this.dialog, view);
                return;
            default:
                WbeMp3ImageDialog.onSecondButtonClick(this.dialog, view);
                return;
        }
    }
}
