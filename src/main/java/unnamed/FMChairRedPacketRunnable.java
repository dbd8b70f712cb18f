/*
 * Lets an FMChairRedPacketDialog schedule one of four static dialog actions as a Runnable: kind 0
 * dismisses after a friend send, 1 runs a delayed update, 2 dismisses after a friend request, and
 * any other kind adjusts the card effect layout.
 */
package unnamed;

import cybemex.project.fmroom.dialog.FMChairRedPacketDialog;

public final class FMChairRedPacketRunnable implements Runnable {
    public final FMChairRedPacketDialog dialog;
    public final int kind;

    public FMChairRedPacketRunnable(FMChairRedPacketDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                FMChairRedPacketDialog.dismissAfterFriendSent(this.dialog);
                return;
            case 1:
                FMChairRedPacketDialog.runDelayedUpdate(this.dialog);
                return;
            case 2:
                FMChairRedPacketDialog.dismissAfterFriendRequest(this.dialog);
                return;
            default:
                FMChairRedPacketDialog.adjustCardEffectLayout(this.dialog);
                return;
        }
    }
}
