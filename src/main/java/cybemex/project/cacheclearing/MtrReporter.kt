/*
 * Forwards network trace events to the cache screen: info text goes to the info view, and a result
 * or failure restores the trace button's idle label; results are also uploaded as a report. View
 * updates go through runOnUiThreadSafely, so callbacks may come from any thread.
 */
package cybemex.project.cacheclearing

import android.widget.Button
import android.widget.TextView

import com.R
import com.garteria.PLog

import cybemex.project.cacheclearing.traceroute.TracerouteWithPing
import cybemex.project.common.manager.ApiManager

class MtrReporter(
    private val activity: CacheClearingActivity,
    private val mtrInfo: TextView,
    private val mtr: Button
) : TracerouteWithPing.MTRReportCallback {

    override fun onResult(result: TracerouteWithPing.MTRResult?) {
        val report = result?.buildReport()
        // A null result passes null; the reply is ignored.
        ApiManager.uploadRecordConfig(report) { _, _ -> }
        activity.runOnUiThreadSafely(Runnable {
            mtr.text = activity.getString(R.string.string_net_info_idle)
        })
    }

    override fun onInfo(info: String?) {
        activity.runOnUiThreadSafely(Runnable { mtrInfo.text = info })
    }

    override fun onFailed(host: String?, reason: String?, message: String?) {
        PLog.d("MTR", "MTR failed for $host: $reason - $message")
        activity.runOnUiThreadSafely(Runnable {
            mtr.text = activity.getString(R.string.string_net_info_idle)
        })
    }
}
