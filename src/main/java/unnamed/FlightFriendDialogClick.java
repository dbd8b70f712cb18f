/*
 * Click listener that maps a tap on FlightFriendDialog to accept, refuse, user info or close,
 * picked by mode.
 */
package unnamed;

import android.view.View;

import cybemex.norlevik.dialog.FlightFriendDialog;

public final class FlightFriendDialogClick implements View.OnClickListener {

    public final int mode;

    public final FlightFriendDialog dialog;

    public FlightFriendDialogClick(FlightFriendDialog flightFriendDialog, int i) {
        mode = i;
        dialog = flightFriendDialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 are fixed. Every other value closes the dialog, so an unexpected mode ends
        // in a close rather than an error.
        switch (mode) {
            case 0:
                FlightFriendDialog.onAcceptClick(dialog, view);
                break;
            case 1:
                FlightFriendDialog.onRefuseClick(dialog, view);
                break;
            case 2:
                FlightFriendDialog.onUserInfoClick(dialog, view);
                break;
            default:
                FlightFriendDialog.onCloseClick(dialog, view);
                break;
        }
    }
}
