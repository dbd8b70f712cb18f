/*
 * Runnable for a SpyRoomPlayerDialog. When run, it calls the static runEffectCardStep for selector
 * 0 and runLocationArrowStep for any other value, passing the captured dialog.
 */
package unnamed;

import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;

public final class SpyRoomPlayerTask implements Runnable {
    public final int selector;
    public final SpyRoomPlayerDialog dialog;

    public SpyRoomPlayerTask(SpyRoomPlayerDialog spyRoomPlayerDialog, int i) {
        this.selector = i;
        this.dialog = spyRoomPlayerDialog;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                SpyRoomPlayerDialog.runEffectCardStep(this.dialog);
                return;
            default:
                SpyRoomPlayerDialog.runLocationArrowStep(this.dialog);
                return;
        }
    }
}
