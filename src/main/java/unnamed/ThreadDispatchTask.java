/*
 * Wraps one Runnable and runs it with error handling chosen per kind. Kinds 4 and 5 catch
 * exceptions and log them under the ThreadToolKit tag. Kind 3 lowers the current thread's priority
 * before running the task. Kind 2 runs the task with no handling, so its exceptions reach the
 * calling thread.
 */
package unnamed;

import com.garteria.PLog;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import cybemex.project.common.utils.Utils;

/**
 * Runs the wrapped task the way kind selects. Kinds 2 to 5 run it here; the other kinds run it
 * through Utils.runSafely, as the deferred runners do.
 */
public final class ThreadDispatchTask implements Runnable {
    public final int kind;
    public final Runnable task;

    public ThreadDispatchTask(int i, Runnable runnable) {
        this.kind = i;
        this.task = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Utils.runSafely(this.task);
                return;
            case 1:
                Utils.runSafely(this.task);
                return;
            case 2:
                this.task.run();
                return;
            case 3:
                try {
                    // The priority applies to whichever thread runs this and stays in effect after
                    // the task ends, so a reused thread keeps the lower priority.
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable e) {
                    // lowering the priority is best effort
                }
                this.task.run();
                return;
            case 4:
                try {
                    PLog.i("ThreadToolKit", "run in main thread");
                    // Only kind 4 checks for a null task before running it.
                    if (this.task != null) {
                        this.task.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PLog.w("ThreadToolKit", "postIntoUIThread:" + e);
                }
                return;
            case 5:
                try {
                    this.task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    PLog.w("ThreadToolKit", "postIntoLoggerPool:" + e);
                }
                return;
            case 6:
                Utils.runSafely(this.task);
                return;
            default:
                Utils.runSafely(this.task);
                return;
        }
    }

    /**
     * Always builds a kind 3 task, so the task runs after the thread priority is lowered.
     */
    public ThreadDispatchTask(PriorityThreadFactory factory, Runnable runnable) {
        this.kind = 3;
        this.task = runnable;
    }
}
