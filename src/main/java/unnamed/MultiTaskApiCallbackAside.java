package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/**
 * The SynchronizationGuard member of MultiTaskApiCallback, moved aside with that supertype: callers
 * construct kinds 0-2 as API callbacks and hand none to a transport critical section, and it reads
 * Uploader's shrunk fields c and g, which exist nowhere.
 */
final class MultiTaskApiCallbackAside implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection {
    public Object first;
    public Object second;
    public long value;



    @Override
    public final Object execute() {
        ((Uploader)this.first).c.L0(((Uploader)this.first).g.a() + this.value, (TransportContext)this.second);
        return null;
    }
}
