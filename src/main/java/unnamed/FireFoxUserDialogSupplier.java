/*
 * Wraps one of the user dialog's static actions as a Kotlin Function0. The action is chosen by a
 * type fixed at construction, and invoke returns whatever that action returns.
 */
package unnamed;

import com.android.firefox.dialog.FireFoxUserDialog;

import kotlin.jvm.functions.Function0;

public final class FireFoxUserDialogSupplier implements Function0 {
    public final int type;
    public final FireFoxUserDialog dialog;

    public FireFoxUserDialogSupplier(FireFoxUserDialog fireFoxUserDialog, int i) {
        this.type = i;
        this.dialog = fireFoxUserDialog;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        // Types 0, 1 and 2 select dismiss, init and confirm. Any other value falls through to
        // cancel.
        if (i == 0) {
            return FireFoxUserDialog.invokeDismissAction(this.dialog);
        }
        if (i == 1) {
            return FireFoxUserDialog.onInitAction(this.dialog);
        }
        if (i != 2) {
            return FireFoxUserDialog.onCancelAction(this.dialog);
        }
        return FireFoxUserDialog.onConfirmAction(this.dialog);
    }
}
