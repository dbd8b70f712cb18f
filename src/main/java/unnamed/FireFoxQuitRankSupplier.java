/*
 * Kotlin Function0 that runs one of two static actions of a FireFoxQuitRankDialog and returns
 * whatever that action returns. Kind 0 runs the confirm action and any other kind runs the dismiss
 * action.
 */
package unnamed;

import com.android.firefox.dialog.FireFoxQuitRankDialog;

import kotlin.jvm.functions.Function0;

public final class FireFoxQuitRankSupplier implements Function0 {

    public final int kind;

    public final FireFoxQuitRankDialog dialog;

    public FireFoxQuitRankSupplier(FireFoxQuitRankDialog fireFoxQuitRankDialog, int kind) {
        this.kind = kind;
        this.dialog = fireFoxQuitRankDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FireFoxQuitRankDialog.onConfirmAction(this.dialog);
            default:
                return FireFoxQuitRankDialog.onDismissAction(this.dialog);
        }
    }
}
