/*
 * Runs one of two actions on a GuardFragment, chosen by mode. Mode 0 closes the tips dialog, sends
 * a friend request to the fragment's guardId, reports that request and reloads the ranking data;
 * any other mode only closes the dialog.
 */
package unnamed;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.guard.GuardFragment;

public final class GuardFriendRequestRunnable implements Runnable {
    public final int mode;
    public final GuardFragment fragment;

    public GuardFriendRequestRunnable(GuardFragment guardFragment, int i) {
        this.mode = i;
        this.fragment = guardFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GuardFragment guardFragment = this.fragment;
                SafeDialog safeDialog = guardFragment.tipsDialog;
                String guardId = guardFragment.guardId;
                // The dialog may be null, and the friend request and reload still run when it is.
                if (safeDialog != null) {
                    safeDialog.dismiss();
                }
                ApiManager.addFriend(null, null, null, guardId, false);
                // The report passes the same fixed label in two fields with an empty string
                // between them, and guardId last.
                ReportUtils.INSTANCE.friendRequestSend("守护榜列表", "", "守护榜列表", guardId);
                guardFragment.loadRankData();
                return;
            default:
                SafeDialog tipsDialog = this.fragment.tipsDialog;
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    return;
                } else {
                    return;
                }
        }
    }
}
