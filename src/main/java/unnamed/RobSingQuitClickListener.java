/*
 * Serves both buttons of the rob-sing quit dialog: the mode chosen at construction sends the click
 * to the dialog's static cancel or confirm handler, along with the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingQuitDialog;

public final class RobSingQuitClickListener implements View.OnClickListener {

    // 0 handles the cancel button, any other value the confirm button.
    public final int mode;

    public final RobSingQuitDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RobSingQuitDialog.onCancelClick(dialog, view);
                return;
            default:
                RobSingQuitDialog.onConfirmClick(dialog, view);
                return;
        }
    }

    public RobSingQuitClickListener(RobSingQuitDialog robSingQuitDialog, int i) {
        this.mode = i;
        this.dialog = robSingQuitDialog;
    }
}
