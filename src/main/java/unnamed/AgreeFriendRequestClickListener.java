/*
 * Routes a click to one of two static handlers on the friend-request dialog, chosen by the kind
 * fixed at construction: kind 0 goes to the reject handler, and every other value, such as 1 or 7,
 * goes to the accept handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.AgreeFriendRequestDialog;

public final class AgreeFriendRequestClickListener implements View.OnClickListener {
    public final int kind;
    public final AgreeFriendRequestDialog dialog;

    public AgreeFriendRequestClickListener(AgreeFriendRequestDialog agreeFriendRequestDialog, int i) {
        this.kind = i;
        this.dialog = agreeFriendRequestDialog;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                AgreeFriendRequestDialog.onRejectClick(this.dialog, view);
                return;
            default:
                AgreeFriendRequestDialog.onAcceptClick(this.dialog, view);
                return;
        }
    }
}
