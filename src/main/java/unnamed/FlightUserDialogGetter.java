/*
 * Supplies values to a FlightUserDialog on demand by calling one of its static onViewCreated
 * helpers with the dialog. The kind picks the helper, and the helper's return value becomes the
 * Function0 result unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.norlevik.dialog.FlightUserDialog;

public final class FlightUserDialogGetter implements Function0 {

    public final int kind;
    public final FlightUserDialog dialog;

    public FlightUserDialogGetter(FlightUserDialog flightUserDialog, int i) {
        this.kind = i;
        this.dialog = flightUserDialog;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 map to lambda$2 through lambda$5; any other kind maps to lambda$6.
        switch (this.kind) {
            case 0: return FlightUserDialog.onViewCreated$lambda$2(this.dialog);
            case 1: return FlightUserDialog.onViewCreated$lambda$3(this.dialog);
            case 2: return FlightUserDialog.onViewCreated$lambda$4(this.dialog);
            case 3: return FlightUserDialog.onViewCreated$lambda$5(this.dialog);
            default: return FlightUserDialog.onViewCreated$lambda$6(this.dialog);
        }
    }
}
