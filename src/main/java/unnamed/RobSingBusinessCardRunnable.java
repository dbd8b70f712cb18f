/*
 * Runs one RobSingBusinessCardDialog task as a Runnable: type 0 handles a successful friend
 * request, 1 refreshes friend state, and any other value refreshes the user info.
 */
package unnamed;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;

public final class RobSingBusinessCardRunnable implements Runnable {
    // selects which dialog task is run
    public final int type;
    public final RobSingBusinessCardDialog dialog;

    public RobSingBusinessCardRunnable(RobSingBusinessCardDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Unknown type values, including negatives, fall through to refreshUserInfo.
        switch (type) {
            case 0:
                RobSingBusinessCardDialog.onFriendRequestSucceeded(dialog);
                return;
            case 1:
                RobSingBusinessCardDialog.refreshFriendState(dialog);
                return;
            default:
                RobSingBusinessCardDialog.refreshUserInfo(dialog);
                return;
        }
    }
}
