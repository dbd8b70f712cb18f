/*
 * Measures how long an HTTP GET to a channel url takes to return response headers, reporting
 * milliseconds or -1 through a callback. test registers a Probe in pendingProbes keyed by the Call
 * before enqueueing it. The ProbeEventListenerFactory listener writes the latency into that probe
 * when headers start, and the OkHttp callback removes the entry and reports it only for a
 * successful response.
 */
package cybemex.project.voice.video

import android.text.TextUtils
import com.garteria.PLog
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.LogStringUtils

object IptvChannelSpeedTester {

    class Probe(val onResult: (Int) -> Unit) {
        /**
         * Written by the event listener and read in onResponse; stays -1 if headers never arrived.
         */
        @Volatile
        var latency: Int = -1
    }

    // calls in flight, looked up by the event listener to record their latency
    val pendingProbes = ConcurrentHashMap<Call, Probe>()

    /**
     * One lazily built client for all probes; a dead host fails after 3 s to connect or 5 s
     * waiting for data.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .eventListenerFactory(ProbeEventListenerFactory())
            .build()
    }

    fun test(url: String?, headers: Map<String, String>?, callback: (Int) -> Unit) {
        // A null or empty url reports -1 at once, on the caller's thread, without a request.
        if (TextUtils.isEmpty(url)) {
            callback(-1)
            return
        }

        try {
            val requestBuilder = Request.Builder()
                .url(url!!)
                .get()
            headers?.forEach { (key, value) ->
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    requestBuilder.header(key, value)
                }
            }
            val request = requestBuilder.build()
            val call = client.newCall(request)
            val probe = Probe(callback)
            // Registered before enqueue so the listener can find the probe when headers arrive.
            pendingProbes[call] = probe
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    pendingProbes.remove(call)
                    notifyResult(probe, -1)
                }

                override fun onResponse(call: Call, response: Response) {
                    pendingProbes.remove(call)
                    // A non-2xx response counts as -1 even though headers arrived and a latency
                    // was recorded.
                    val latency = if (response.isSuccessful) probe.latency else -1
                    // The body is never read, so the latency covers only the time to headers;
                    // closing frees the connection.
                    response.close()
                    notifyResult(probe, latency)
                }
            })
        } catch (e: Exception) {
            PLog.logWarning("IptvChannelSpeedTester", "test error: ${e.message}")
            callback(-1)
        }
    }

    private fun notifyResult(probe: Probe, latency: Int) {
        try {
            // Exceptions from the caller's callback are logged here instead of reaching OkHttp's
            // thread.
            probe.onResult(latency)
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("notifyResult error: ", e.message, "IptvChannelSpeedTester")
        }
    }
}
