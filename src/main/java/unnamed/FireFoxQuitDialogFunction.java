/*
 * Turns a FireFoxQuitDialog button action into a Kotlin Function0, so it can be passed where a
 * no-argument lambda is expected.
 */
package unnamed;

import com.android.firefox.dialog.FireFoxQuitDialog;

import kotlin.jvm.functions.Function0;

public final class FireFoxQuitDialogFunction implements Function0 {
    public final int kind;
    public final FireFoxQuitDialog dialog;

    public FireFoxQuitDialogFunction(FireFoxQuitDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 runs the confirm handler; every other kind runs cancel. The handler's
                // return value becomes the result of invoke.
                return FireFoxQuitDialog.onSureClicked(this.dialog);
            default:
                return FireFoxQuitDialog.onCancelClicked(this.dialog);
        }
    }
}
