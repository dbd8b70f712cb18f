/*
 * Forwards clicks in the rob-sing settings dialog to its static handlers. Id 0 dismisses, 1
 * confirms the input, 2 focuses the password field, 3 opens the room type picker, 4 opens the
 * people picker, and any other id toggles the password.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingSettingDialog;

public final class RobSingSettingClickListener implements View.OnClickListener {
    public final int id;
    public final RobSingSettingDialog dialog;

    public RobSingSettingClickListener(RobSingSettingDialog robSingSettingDialog, int i) {
        this.id = i;
        this.dialog = robSingSettingDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                RobSingSettingDialog.dismissDialog(this.dialog, view);
                return;
            case 1:
                RobSingSettingDialog.confirmInput(this.dialog, view);
                return;
            case 2:
                RobSingSettingDialog.focusPasswordInput(this.dialog, view);
                return;
            case 3:
                RobSingSettingDialog.openRoomTypeDialog(this.dialog, view);
                return;
            case 4:
                RobSingSettingDialog.openPeopleDialog(this.dialog, view);
                return;
            // Every unmatched id, not only 5, ends up toggling the password.
            default:
                RobSingSettingDialog.togglePassword(this.dialog, view);
                return;
        }
    }
}
