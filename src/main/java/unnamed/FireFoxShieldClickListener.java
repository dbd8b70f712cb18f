/*
 * Forwards a click on one of the shield dialog's two buttons to a static handler on the dialog,
 * passing the dialog and the clicked view. Kind 0 goes to onCloseClick, and every other kind goes
 * to onMinusClick.
 */
package unnamed;

import android.view.View;

import com.android.firefox.dialog.FireFoxShieldDialog;

public final class FireFoxShieldClickListener implements View.OnClickListener {
    public final int kind;
    public final FireFoxShieldDialog target;

    public FireFoxShieldClickListener(FireFoxShieldDialog fireFoxShieldDialog, int i) {
        kind = i;
        target = fireFoxShieldDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FireFoxShieldDialog fireFoxShieldDialog = this.target;
                FireFoxShieldDialog.onCloseClick(fireFoxShieldDialog, view);
                return;
            default:
                FireFoxShieldDialog fireFoxShieldDialog2 = this.target;
                FireFoxShieldDialog.onMinusClick(fireFoxShieldDialog2, view);
                return;
        }
    }
}
