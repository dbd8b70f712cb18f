/*
 * Dispatches clicks on FireFoxPasswordDialog to one of three static handlers of the dialog, chosen
 * by kind.
 */
package unnamed;

import android.view.View;

import com.android.firefox.dialog.FireFoxPasswordDialog;

public final class FireFoxPasswordClickListener implements View.OnClickListener {

    public final int kind;
    public final FireFoxPasswordDialog dialog;

    public FireFoxPasswordClickListener(FireFoxPasswordDialog fireFoxPasswordDialog, int i) {
        this.kind = i;
        this.dialog = fireFoxPasswordDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 goes to z, kind 1 to B, and every other value to C; each receives the dialog and
        // the clicked view.
        switch (this.kind) {
            case 0:
                FireFoxPasswordDialog.z(this.dialog, view);
                return;
            case 1:
                FireFoxPasswordDialog.B(this.dialog, view);
                return;
            default:
                FireFoxPasswordDialog.C(this.dialog, view);
                return;
        }
    }
}
