/*
 * Creates threads for executors using one recipe per kind, fixed at construction. Some kinds pass
 * the runnable to static helpers of other classes, and others build a named thread right here.
 */
package unnamed;

import com.reyun.solar.engine.network.toolbox.Volley;
import com.reyun.solar.engine.remoteconfig.RCGlobal;
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService;
import com.reyun.solar.engine.utils.ExecutorManager;

import java.util.concurrent.ThreadFactory;

public final class ExecutorThreadFactory implements ThreadFactory {

    public final int kind;

    public ExecutorThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.kind) {
            case 0: return ExecutorManager.a(r);
            case 1: return ExecutorManager.b(r);
            case 2: return ExecutorManager.c(r);
            case 3: return GetRemoteConfigService.d(r);
            case 4: {
                Thread thread = new Thread(r, "GlobalServiceDispatch");
                // Priority 3 is below Thread.NORM_PRIORITY (5), so this dispatcher thread runs at
                // a lower priority than threads left at the default.
                thread.setPriority(3);
                return thread;
            }
            case 5: {
                Thread thread = new Thread(r, "perf-reporter-submit");
                // As a daemon, this thread does not keep the JVM alive once only daemon threads
                // remain.
                thread.setDaemon(true);
                return thread;
            }
            case 6: return RCGlobal.b(r);
            case 7: {
                Thread thread = new Thread(r, "rtc-destroy");
                // Priority 5 equals Thread.NORM_PRIORITY; it is set explicitly instead of being
                // inherited from the thread that calls newThread.
                thread.setPriority(5);
                return thread;
            }
            // Kind 8 and every unlisted value fall through to this delegate.
            default: return Volley.a(r);
        }
    }
}
