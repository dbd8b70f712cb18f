/*
 * Calls one static helper of a UserProfileShowDialog, so one class serves two deferred actions.
 * Kind 0 toggles the dress state and any other kind reloads the card effect.
 */
package unnamed;

import cybemex.project.common.dialog.UserProfileShowDialog;

public final class UserProfileShowTask implements Runnable {

    public final int kind;

    public final UserProfileShowDialog dialog;

    public UserProfileShowTask(UserProfileShowDialog userProfileShowDialog, int kind) {
        this.kind = kind;
        this.dialog = userProfileShowDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UserProfileShowDialog.toggleDressState(this.dialog);
                return;
            default:
                UserProfileShowDialog.reloadCardEffect(this.dialog);
                return;
        }
    }
}
