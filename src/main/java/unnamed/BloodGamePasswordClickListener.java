/*
 * Sends clicks on the password-setting dialog's views to one of its four static handlers, passing
 * the dialog and the clicked view. One listener class this way serves the cancel, confirm, focus
 * and toggle controls.
 */
package unnamed;

import android.view.View;

import cybemex.project.dialog.BloodGamePasswordSettingDialog;

public final class BloodGamePasswordClickListener implements View.OnClickListener {
    public final int type;
    public final BloodGamePasswordSettingDialog dialog;

    public BloodGamePasswordClickListener(BloodGamePasswordSettingDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                BloodGamePasswordSettingDialog.onCancelClick(this.dialog, view);
                break;
            }
            case 1: {
                BloodGamePasswordSettingDialog.onConfirmClick(this.dialog, view);
                break;
            }
            case 2: {
                BloodGamePasswordSettingDialog.onFocusEditClick(this.dialog, view);
                break;
            }
            // Types 0 to 2 are matched exactly. Type 3 and any other value, including a negative
            // one, fall through to the toggle handler.
            default: {
                BloodGamePasswordSettingDialog.onToggleClick(this.dialog, view);
                break;
            }
        }
    }
}
