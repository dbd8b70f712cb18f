/*
 * Wraps one of two calls on the Uploader's field c as a critical section for a
 * SynchronizationGuard, and each call takes the stored TransportContext. Index 0 calls e0 and any
 * other value calls m0. The call's result is returned as the result of the section.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderCriticalSection implements SynchronizationGuard.CriticalSection {

    public final int caseIndex;
    public final Uploader uploader;
    public final TransportContext context;

    public UploaderCriticalSection(Uploader uploader, TransportContext context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public final Object execute() {
        switch (this.caseIndex) {
            case 0:
                TransportContext firstContext = this.context;
                return this.uploader.c.e0(firstContext);
            default:
                TransportContext otherContext = this.context;
                return this.uploader.c.m0(otherContext);
        }
    }
}
