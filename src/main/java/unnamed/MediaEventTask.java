/*
 * Runnable that, in mode 2, casts its target to a SystemController and passes the payload string
 * and the two long values to the controller's save-no-play-time-range handler.
 */
package unnamed;



import cybemex.project.common.system.SystemController;

import tech.sud.gip.core.PkgDownloadStatus;

public final class MediaEventTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final long position;
    public final long total;

    public MediaEventTask(Object target, String payload, long position, long total, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.position = position;
        this.total = total;
    }

    @Override
    public final void run() {
        // Only mode 2 does anything; any other mode returns without touching the target.
        switch (this.mode) {
            case 2: {
                // A mode 2 task built with a target that is not a SystemController throws
                // ClassCastException here.
                SystemController systemController = (SystemController) target;
                SystemController.saveNoPlayTimeRange(systemController, (String) payload, position, total);
                return;
            }
        }
    }
}
