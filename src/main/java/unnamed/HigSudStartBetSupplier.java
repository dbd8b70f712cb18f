/*
 * Adapts static callbacks of HigSudStartBetDialog to a Kotlin Function0. The kind set at
 * construction chooses the callback, and invoke returns that callback's result unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.hig.sud.dialog.HigSudStartBetDialog;

public final class HigSudStartBetSupplier implements Function0 {
    public final int kind;
    public final HigSudStartBetDialog dialog;

    public HigSudStartBetSupplier(HigSudStartBetDialog higSudStartBetDialog, int i) {
        this.kind = i;
        this.dialog = higSudStartBetDialog;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 are matched explicitly; any other value, negative included, runs
        // showDialogLambda7.
        switch (this.kind) {
            case 0:
                return HigSudStartBetDialog.onNoBetDismissLambda0(this.dialog);
            case 1:
                return HigSudStartBetDialog.onNoBetDismissLambda1(this.dialog);
            case 2:
                return HigSudStartBetDialog.showDialogLambda6(this.dialog);
            default:
                return HigSudStartBetDialog.showDialogLambda7(this.dialog);
        }
    }
}
