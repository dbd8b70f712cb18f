package cybemex.project.common.utils;

import com.garteria.ToastToolKit;

/**
 * Ready-made tasks to post to a handler.
 */
public class RunnableFactory {

    /**
     * A task that shows message as a toast when it runs.
     */
    public static Runnable createMsgToastRunnable(String message) {
        return () -> ToastToolKit.showSafe(message);
    }
}
