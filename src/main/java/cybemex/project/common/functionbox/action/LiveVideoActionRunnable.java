/*
 * Runnable that forwards a LiveVideoAction to one of two callbacks: type 0 runs the first, and any
 * other value runs the second.
 */
package cybemex.project.common.functionbox.action;

public final class LiveVideoActionRunnable implements Runnable {

    public final int type;

    public final LiveVideoAction action;

    public LiveVideoActionRunnable(LiveVideoAction liveVideoAction, int i) {
        this.type = i;
        this.action = liveVideoAction;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            LiveVideoAction$onClick$1$1.runSecondCallback(this.action);
        } else {
            LiveVideoAction$onClick$1$1.runFirstCallback(this.action);
        }
    }
}
