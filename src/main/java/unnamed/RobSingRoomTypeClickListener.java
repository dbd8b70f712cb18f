/*
 * Click listener for RobSingRoomTypeDialog that passes the dialog and the clicked view to one of
 * three static handlers, chosen by the mode given at construction. Mode 0 goes to onCancelClicked,
 * 1 to onOptionOneClicked, and any other value to onOptionThreeClicked.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingRoomTypeDialog;

public final class RobSingRoomTypeClickListener implements View.OnClickListener {
    public final int mode;
    public final RobSingRoomTypeDialog dialog;

    public RobSingRoomTypeClickListener(RobSingRoomTypeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RobSingRoomTypeDialog.onCancelClicked(dialog, view);
                return;
            case 1:
                RobSingRoomTypeDialog.onOptionOneClicked(dialog, view);
                return;
            default:
                RobSingRoomTypeDialog.onOptionThreeClicked(dialog, view);
                return;
        }
    }
}
