/*
 * Runnable that runs one of four static FMMultiUIWatcher actions against the held watcher, picked
 * by the constructor's mode.
 */
package unnamed;

import cybemex.project.fmroom.FMMultiUIWatcher;

public final class FMMultiUIWatcherTask implements Runnable {

    public final int mode;

    public final FMMultiUIWatcher watcher;

    public FMMultiUIWatcherTask(FMMultiUIWatcher fMMultiUIWatcher, int i) {
        mode = i;
        watcher = fMMultiUIWatcher;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 map to fixed calls. Any other value, including negatives, updates the
        // function count status.
        switch (mode) {
            case 0:
                FMMultiUIWatcher.refreshEmotionButton(watcher);
                break;
            case 1:
                FMMultiUIWatcher.startSendGiftActivity(watcher);
                break;
            case 2:
                FMMultiUIWatcher.updateThumbPosition(watcher);
                break;
            default:
                FMMultiUIWatcher.updateFunctionCountStatus(watcher);
                break;
        }
    }
}
