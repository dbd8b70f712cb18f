/*
 * Sends a dialog button click by flag: 0 goes to the dialog's sure handler and any other value to
 * its cancel handler, each given the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.floatwindow.FloatWindowPermissionDialog;

public final class FloatWindowPermissionClickListener implements android.view.View.OnClickListener {

    public FloatWindowPermissionClickListener(FloatWindowPermissionDialog dialog , int flag){
        this.flag = flag;
        this.dialog = dialog;
    }
    public final int flag;
    public final FloatWindowPermissionDialog dialog;

    @Override
    public void onClick(View v) {
        if (flag == 0){
            this.dialog.handleSureClick(v);
        }else{
            this.dialog.handleCancelClick(v);
        }
    }
}
