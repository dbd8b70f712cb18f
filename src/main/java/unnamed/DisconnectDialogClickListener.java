/*
 * Routes clicks on the disconnect dialog's buttons to static MainActivity handlers, passing the
 * activity, the disconnect info and the clicked view. The id set at construction picks the
 * handler: 0 confirms, 1 cancels, and any other value closes.
 */
package unnamed;

import com.quavonor.MainActivity;

import cybemex.project.common.model.DisConnectInfoResult;

public final class DisconnectDialogClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final cybemex.project.common.model.DisConnectInfoResult result;
    /**
     * Only 0 and 1 have their own handlers; any other value, negative ones included, ends in the
     * close handler.
     */
    public final int id;

    public DisconnectDialogClickListener(MainActivity mainActivity, DisConnectInfoResult disConnectInfoResult, int i) {
        this.id = i;
        this.activity = mainActivity;
        this.result = disConnectInfoResult;
    }

    public final void onClick(android.view.View view) {
        switch (this.id) {
            case 0:
                MainActivity.onDisconnectConfirmClick(this.activity, this.result, view);
                return;
            case 1:
                MainActivity.onDisconnectCancelClick(this.activity, this.result, view);
                return;
            default:
                MainActivity.onDisconnectCloseClick(this.activity, this.result, view);
                return;
        }
    }
}
