/*
 * A Choreographer frame callback whose doFrame reads static fields of HandlerDispatcherKt,
 * Dispatchers and MainDispatcherLoader into locals; reading a static field makes the JVM
 * initialize each of those classes first if it has not been initialized yet.
 */
package unnamed;

import android.view.Choreographer;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class ChoreographerFrameStub implements Choreographer.FrameCallback {

    @Override
    public final void doFrame(long frameTimeNanos) {
        int handlerDispatcherState = HandlerDispatcherKt.a;
        DefaultScheduler defaultScheduler = Dispatchers.a;
        MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.a;
        throw null;
    }
}
