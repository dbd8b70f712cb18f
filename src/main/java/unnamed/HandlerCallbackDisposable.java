/*
 * Lets a coroutine cancel a task it has queued on an Android handler: dispose removes the stored
 * runnable from the handler context's handler, so a task that has not run yet is dropped.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerCallbackDisposable implements DisposableHandle {
    public final HandlerContext context;
    public final Runnable task;

    public HandlerCallbackDisposable(HandlerContext context, Runnable runnable) {
        this.context = context;
        this.task = runnable;
    }

    public void dispose() {
        HandlerContext handlerContext = this.context;
        handlerContext.handler.removeCallbacks(this.task);
    }
}
