/*
 * Runs one of two dispatcher jobs, chosen by kind. Kind 0 hands all the work to the dispatcher.
 * Any other kind clears a dispatcher field and then notifies each batch listener inside a trace
 * section.
 */
package unnamed

import android.os.Trace

import com.facebook.react.uimanager.events.BatchEventDispatchedListener
import com.facebook.react.uimanager.events.FabricEventDispatcher
import com.facebook.systrace.Systrace

class FabricBatchDispatchRunnable(val dispatcher: FabricEventDispatcher, val kind: Int) : Runnable {
    override fun run() {
        val kind = kind
        when (kind) {
            0 -> dispatcher.k()
            else -> {
                dispatcher.f = false
                Systrace.a("BatchEventDispatchedListeners")
                try {
                    val iterator = dispatcher.d.iterator()
                    while (iterator.hasNext()) {
                        // Each element the iterator yields is cast to
                        // BatchEventDispatchedListener; an element of another type throws
                        // ClassCastException and stops the loop.
                        val listener = iterator.next() as BatchEventDispatchedListener
                        listener.onBatchEventDispatched()
                    }
                } finally {
                    // Running in finally closes the trace section even when a listener throws.
                    Trace.endSection()
                }
            }
        }
    }
}
