/*
 * Reports a cancelled action sheet to its handler as a "fail" response with no data object.
 */
package widget;

import android.content.DialogInterface;

import bridge.ActionSheetHandler;

public class SheetCancelListener implements DialogInterface.OnCancelListener {

    public final ActionSheetHandler host;

    public SheetCancelListener(ActionSheetHandler host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        host.respond("fail", null);
    }
}
