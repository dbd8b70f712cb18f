/*
 * Gives each OkHttp call its own listener that timestamps callStart and, when response headers
 * begin, stores the elapsed milliseconds into that call's Probe in
 * IptvChannelSpeedTester.pendingProbes.
 */
package cybemex.project.voice.video

import android.os.SystemClock
import okhttp3.Call
import okhttp3.EventListener

class ProbeEventListenerFactory : EventListener.Factory {
    override fun create(call: Call): EventListener {
        return object : EventListener() {
            /**
             * Per call, because the factory creates a new listener for every call.
             */
            private var startAt = 0L

            override fun callStart(call: Call) {
                // elapsedRealtime is monotonic, so wall-clock changes do not skew the latency.
                startAt = SystemClock.elapsedRealtime()
            }

            override fun responseHeadersStart(call: Call) {
                // time from call start to the first response headers is the measured latency
                IptvChannelSpeedTester.pendingProbes[call]?.let {
                    it.latency = (SystemClock.elapsedRealtime() - startAt).toInt()
                }
            }
        }
    }
}
