package unnamed

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * The SynchronizationGuard member of MultiTypeCallback, moved aside with that supertype: only
 * DispatchRunnable16Aside (itself aside) builds the kind-23 critical section, and it reads
 * Uploader.workScheduler, which is private to that library.
 */
class MultiTypeCallbackAside(
    val owner: Any?,
    val payload: Any?,
    val requestCode: Int,
    val caseId: Int
) : SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Runs inside the SynchronizationGuard critical section. The requestCode field carries the
     * previous attempt number and the job is rescheduled with the next one, e.g. requestCode 2
     * schedules attempt 3. The guard needs a return value but none is used, so this always returns
     * null.
     */
    override fun execute(): Any? {
        val uploader = owner as Uploader
        val transportContext = payload as TransportContext
        uploader.workScheduler.schedule(transportContext, requestCode + 1)
        return null
    }
}
