/*
 * Holds small steps of a frame animation, to be run on its own or posted to its handler. The
 * finish step clears the image and notifies the listener. The stop step resets the running and
 * paused flags and posts a follow-up task, and the start step draws a frame only when the
 * animation is not already running. All steps read and write state held by the same
 * ThreadFramesAnim.
 */
package unnamed;

import android.widget.ImageView;

import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.utils.SafeHandler;

public final class ThreadFramesAnimTask implements Runnable {

    public final int kind;
    public final ThreadFramesAnim anim;

    public ThreadFramesAnimTask(ThreadFramesAnim threadFramesAnim, int i) {
        this.kind = i;
        this.anim = threadFramesAnim;
    }

    @Override
    public final void run() {
        ThreadFramesAnim anim = this.anim;
        switch (this.kind) {
            case 0: {
                // The view reference can return null; the listener is still notified when the view
                // is gone.
                ImageView view = (ImageView) anim.viewRef.get();
                if (view != null) {
                    view.setImageDrawable(null);
                }
                ThreadFramesAnim.Listener listener = anim.listener;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            case 1: {
                // Both flags are cleared before the follow-up is posted, so it sees a stopped,
                // unpaused animation.
                anim.running = false;
                anim.paused = false;
                SafeHandler handler = anim.handler;
                if (handler != null) {
                    handler.postSafely(new SwitchTaskRunnable(anim, 8));
                }
                return;
            }
            case 2: {
                // The running check means repeated start calls draw only once until the animation
                // is stopped again.
                if (!anim.running) {
                    anim.running = true;
                    anim.drawFrame();
                    SafeHandler handler = anim.handler;
                    if (handler != null) {
                        // The posted task has kind 3, which reaches this class's default branch.
                        handler.postSafely(new ThreadFramesAnimTask(anim, 3));
                    }
                }
                return;
            }
            default:
                // nothing to do for this step
                return;
        }
    }
}
