/*
 * Routes a click on the input-method dialog to one of two static dialog handlers. The handler is
 * picked by a type fixed at construction.
 */
package unnamed;

import android.view.View;

import com.android.firefox.dialog.FireFoxInputMethodDialog;

public final class FireFoxInputMethodClickListener implements View.OnClickListener {
    public final int type;
    public final FireFoxInputMethodDialog dialog;

    public FireFoxInputMethodClickListener(FireFoxInputMethodDialog fireFoxInputMethodDialog, int i) {
        this.type = i;
        this.dialog = fireFoxInputMethodDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Type 0 goes to the input handler. Every other value, not just 1, goes to the close
        // handler.
        if (i == 0) {
            FireFoxInputMethodDialog.onInputClick(this.dialog, view);
        } else {
            FireFoxInputMethodDialog.onCloseClick(this.dialog, view);
        }
    }
}
