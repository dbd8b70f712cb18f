/*
 * Click listener for RobSingCallDialog that forwards each click, with the clicked view, to a
 * static handler on the dialog. Mode 0 goes to onCloseClick, and any other mode goes to
 * onSendClick.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingCallDialog;

public final class RobSingCallClickListener implements View.OnClickListener {
    public final int mode;
    public final RobSingCallDialog dialog;

    public RobSingCallClickListener(RobSingCallDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RobSingCallDialog.onCloseClick(dialog, view);
                return;
            default:
                RobSingCallDialog.onSendClick(dialog, view);
                return;
        }
    }
}
