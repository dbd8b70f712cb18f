/*
 * Dispatches a click on a DynamicDailog to one of four static handlers chosen by kind, each given
 * the dialog and the clicked view: 0 close, 1 cancel, 2 confirm, and any other value dismiss.
 */
package unnamed;

import android.view.View;

import cybemex.relationship.dailogfragment.DynamicDailog;

public final class DynamicDailogClickListener implements View.OnClickListener {
    public final int kind;

    public final DynamicDailog dailog;

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                DynamicDailog.onCloseClick(dailog, view);
                return;
            case 1:
                DynamicDailog.onCancelClick(dailog, view);
                return;
            case 2:
                DynamicDailog.onConfirmClick(dailog, view);
                return;
            default:
                // Every kind above 2, and any negative kind, lands here.
                DynamicDailog.onDismissClick(dailog, view);
                return;
        }
    }

    public DynamicDailogClickListener(DynamicDailog dialog, int kind) {
        this.kind = kind;
        dailog = dialog;
    }
}
