/*
 * Runs each submitted task by posting it to the given handler, so the task runs on that handler's
 * looper thread and execute() returns at once.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }
}
