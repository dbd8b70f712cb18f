/*
 * Runnable for one FileBean; run passes a DispatchRunnable10 built from itself to
 * PerfTrace.runTraced under the label "download:" plus the cache type.
 */
package cybemex.project.common.download

import com.garteria.PerfTrace

import unnamed.DispatchRunnable10
import unnamed.LogStringUtils

class DownloadFileTask(val bean: FileBean) : Runnable {

    override fun run() {
        PerfTrace.runTraced(DispatchRunnable10(this, 16), LogStringUtils.concatTwo("download:", bean.cacheType))
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || DownloadFileTask::class.java != obj.javaClass) {
            return false
        }
        val other = obj as DownloadFileTask
        // Two tasks are equal whenever their beans share a URL, even if cache type or flags
        // differ.
        return (bean == other.bean)
    }

    override fun hashCode(): Int {
        // A hash of the URL alone keeps tasks that are equal by URL in the same bucket.
        return bean.url.hashCode()
    }

    companion object {
        val retryDelays = longArrayOf(1000L, 3000L)
    }
}
