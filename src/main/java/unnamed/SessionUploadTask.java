/*
 * One class serves two unrelated callbacks, chosen by constructor. The Uploader constructor sets
 * it up as a SynchronizationGuard critical section: execute passes the event iterable to
 * uploader.c.g0, then calls uploader.c.L0 with the transport context and uploader.g.a() plus the
 * delay. The String constructor sets it up as a Deferred handler: handle passes the session id,
 * generator, delay, static session data and provided value to
 * CrashlyticsNativeComponentDeferredProxy.a. The untyped fields are cast on use, so an instance
 * must only be called through the interface that matches its constructor, or a ClassCastException
 * follows.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class SessionUploadTask implements Deferred.DeferredHandler, SynchronizationGuard.CriticalSection {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * In execute this is added to uploader.g.a(); in handle it is passed on unchanged.
     */
    public final long delay;

    public SessionUploadTask(Uploader firstArg, Iterable secondArg, TransportContext thirdArg, long delay) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.delay = delay;
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.firstArg;
        Iterable iterable = (Iterable) this.secondArg;
        TransportContext transportContext = (TransportContext) this.thirdArg;
        uploader.c.g0(iterable);
        uploader.c.L0(uploader.g.a() + this.delay, transportContext);
        // The critical section produces no result, so execute always returns null.
        return null;
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((String) this.firstArg, (String) this.secondArg, this.delay, (StaticSessionData) this.thirdArg, provider);
    }

    public SessionUploadTask(String sessionId, String generator, long delay, StaticSessionData staticSessionData) {
        this.firstArg = sessionId;
        this.secondArg = generator;
        this.delay = delay;
        this.thirdArg = staticSessionData;
    }
}
