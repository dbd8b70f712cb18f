/*
 * Runnable that forwards a VideoAction to one of two callbacks: type 0 runs the first, and any
 * other value runs the second.
 */
package cybemex.project.common.functionbox.action;

public final class VideoActionRunnable implements Runnable {

    public final int type;

    public final VideoAction action;

    public VideoActionRunnable(VideoAction videoAction, int i) {
        this.type = i;
        this.action = videoAction;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            VideoAction$onClick$1$1.runSecondCallback(this.action);
        } else {
            VideoAction$onClick$1$1.runFirstCallback(this.action);
        }
    }
}
