/*
 * Runs a deferred SpyRoomGameOverDialog step as a Runnable, which suits delayed posting. Ids 0, 1
 * and 2 call the delayed show, refresh and update handlers. Any other id calls the delayed
 * dismiss. Each receives the dialog captured at construction.
 */
package unnamed;

import cybemex.project.spyroom.dialog.SpyRoomGameOverDialog;

public final class SpyRoomGameOverDialogRunnable implements Runnable {

    // Selects which dialog action run() calls.
    public final int actionId;
    public final SpyRoomGameOverDialog dialog;

    public SpyRoomGameOverDialogRunnable(SpyRoomGameOverDialog spyRoomGameOverDialog, int i) {
        this.actionId = i;
        this.dialog = spyRoomGameOverDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                SpyRoomGameOverDialog.onDelayedShow(this.dialog);
                return;
            case 1:
                SpyRoomGameOverDialog.onDelayedRefresh(this.dialog);
                return;
            case 2:
                SpyRoomGameOverDialog.onDelayedUpdate(this.dialog);
                return;
            default:
                SpyRoomGameOverDialog.onDelayedDismiss(this.dialog);
                return;
        }
    }
}
