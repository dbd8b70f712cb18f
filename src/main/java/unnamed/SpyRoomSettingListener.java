/*
 * OnCheckedChangeListener that forwards each toggle to one static handler on SpyRoomSettingDialog
 * chosen by kind: 0 goes to the password switch handler, 1 and 2 to the one-spy and two-spy
 * handlers, 3 to can-boom, and any other kind to no-boom.
 */
package unnamed;

import android.widget.CompoundButton;

import cybemex.project.spyroom.dialog.SpyRoomSettingDialog;

public final class SpyRoomSettingListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SpyRoomSettingDialog dialog;

    public SpyRoomSettingListener(SpyRoomSettingDialog spyRoomSettingDialog, int kind) {
        this.kind = kind;
        this.dialog = spyRoomSettingDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                // Each handler receives the dialog, the button that changed and its new checked
                // state, so one listener class serves several buttons and the dialog decides what
                // each change means.
                SpyRoomSettingDialog.invokePasswordSwitchChanged(this.dialog, compoundButton, isChecked);
                break;
            case 1:
                SpyRoomSettingDialog.invokeOneSpyChecked(this.dialog, compoundButton, isChecked);
                break;
            case 2:
                SpyRoomSettingDialog.invokeTwoSpyChecked(this.dialog, compoundButton, isChecked);
                break;
            case 3:
                SpyRoomSettingDialog.invokeCanBoomChecked(this.dialog, compoundButton, isChecked);
                break;
            default:
                SpyRoomSettingDialog.invokeNoBoomChecked(this.dialog, compoundButton, isChecked);
                break;
        }
    }
}
