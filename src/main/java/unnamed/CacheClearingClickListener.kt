/*
 * Handles taps on the cache clearing screen, where an index of 0 closes the activity and any other
 * index starts a cache storage query. Starting one fills the activity's shared URL queue with
 * three addresses and hands the activity to a CacheClearingRunnable through runOnUiThreadSafely.
 * The activity's running flag is the guard that keeps a second tap from restarting a query that is
 * still in progress.
 */
package unnamed

import android.view.View
import com.garteria.PLog
import com.norvenex.transport.Constant
import cybemex.project.cacheclearing.CacheClearingActivity
import cybemex.project.cacheclearing.CacheClearingRunnable

/**
 * Click handling for [CacheClearingActivity]: closes the screen, or starts a cache storage
 * query over the known base URLs unless one is already running.
 */
class CacheClearingClickListener(
    val activity: CacheClearingActivity,
    val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (methodIndex) {
            0 -> {
                activity.finish()
            }
            else -> {
                val queue = activity.urlQueue
                // While a query is running, the tap is only logged and the queue is left as it is.
                if (activity.running) {
                    PLog.logInfo("CacheStorageDebug", "CacheStorage 查询进行中，忽略本次点击")
                } else {
                    // The flag is set before the queue is refilled and the runnable posted, so any
                    // tap that arrives during that time hits the guard above.
                    activity.running = true
                    activity.debugLoading = false
                    // Clearing first drops any URLs left from an earlier query, so the queue holds
                    // exactly the three entries added below, in the order request URL, base URL,
                    // then the environment-dependent one.
                    queue.clear()

                    queue.addLast(Constant.getRequestUrl())
                    queue.addLast(Constant.getBaseUrl())

                    // In a test environment a fixed address is queued, and otherwise the cached
                    // request URL is queued.
                    val petBaseUrl = if (Constant.isTestEnvironment()) {
                        "https://pethome.example"
                    } else {
                        Constant.cachedRequestUrl
                    }
                    queue.addLast(petBaseUrl)

                    activity.runOnUiThreadSafely(CacheClearingRunnable(activity))
                }
            }
        }
    }
}
