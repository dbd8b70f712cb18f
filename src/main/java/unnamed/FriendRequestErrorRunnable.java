/*
 * Carries an exception and message from a friend-request operation back to its dialog as a
 * Runnable. Kind 0 dispatches them as a refresh result; any other kind dispatches them as an
 * add-friend result. Both static dispatchers receive the same three values in the same order.
 */
package unnamed;

import cybemex.project.common.dialog.AgreeFriendRequestDialog;

public final class FriendRequestErrorRunnable implements Runnable {
    public final int kind;
    public final AgreeFriendRequestDialog dialog;
    public final Exception error;
    public final String message;

    public FriendRequestErrorRunnable(AgreeFriendRequestDialog agreeFriendRequestDialog, Exception exception, String str, int i) {
        this.kind = i;
        this.dialog = agreeFriendRequestDialog;
        this.error = exception;
        this.message = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AgreeFriendRequestDialog.dispatchRefreshResult(this.error, this.message, this.dialog);
                return;
            default:
                AgreeFriendRequestDialog.dispatchAddFriendResult(this.error, this.message, this.dialog);
                return;
        }
    }
}
