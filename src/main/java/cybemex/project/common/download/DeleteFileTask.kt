/*
 * Runnable for one FileBean; run passes a DispatchRunnable10 built from itself to
 * PerfTrace.runTraced under the label "delete:" plus the cache type.
 */
package cybemex.project.common.download

import com.garteria.PerfTrace

import unnamed.DispatchRunnable10
import unnamed.LogStringUtils

class DeleteFileTask(val bean: FileBean) : Runnable {

    override fun run() {
        PerfTrace.runTraced(DispatchRunnable10(this, 7), LogStringUtils.concatTwo("delete:", bean.cacheType))
    }


    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || DeleteFileTask::class.java != obj.javaClass) {
            return false
        }
        val other = obj as DeleteFileTask
        // Beans are equal when their URLs match, since FileBean compares only the URL; hashCode
        // below agrees with this.
        return (bean == other.bean)
    }

    override fun hashCode(): Int {
        return bean.url.hashCode()
    }

    companion object
}
