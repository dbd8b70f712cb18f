/*
 * Queues file delete and download jobs on one shared thread pool, whose queue runs high-priority
 * jobs first and then jobs in submission order. Each request is keyed by its operation and every
 * FileBean field and recorded in activeTasks. An identical request is dropped while that key is
 * still pending or running, and the key is cleared when the job ends or fails to queue. Before
 * queuing, the pool size switches between 6 and 8 threads based on Wi-Fi state. A separate suspend
 * helper sums a folder's file sizes and formats the total.
 */
package cybemex.project.common.download

import android.content.Context
import android.os.SystemClock

import com.garteria.PLog

import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import cybemex.project.common.utils.NetworkUtils

import unnamed.GeneralUtils

class FileDownloadManager {

    /**
     * Wraps a job so the priority queue can order it, and so onFinish runs even when the job
     * throws.
     */
    class PriorityTask(
        private val task: Runnable, private val highPriority: Boolean,
        private val seq: Long, onFinish: () -> Unit
    ) : Runnable, Comparable<PriorityTask> {

        private val onFinish: () -> Unit = onFinish

        /**
         * Within one priority, the lower sequence number, which is the earlier submission, runs
         * first.
         */
        override fun compareTo(other: PriorityTask): Int {
            if (highPriority == other.highPriority) {
                return seq.compareTo(other.seq)
            }
            return if (highPriority) -1 else 1
        }

        override fun run() {
            try {
                task.run()
            } finally {
                onFinish.invoke()
            }
        }
    }

    class DownloadThreadsFactory : ThreadFactory {
        private val mCount = AtomicInteger(1)
        override fun newThread(runnable: Runnable): Thread {
            val name = GeneralUtils.concatIntString(mCount.getAndIncrement(), "download-")
            return Thread(runnable, name)
        }
    }

    companion object {
        private const val baseConcurrency = 6
        private const val wifiConcurrency = 8
        @Volatile
        private var lastAdjustTime = 0L
        val executor: ThreadPoolExecutor
        @Volatile
        private var concurrency = baseConcurrency
        val activeTasks = ConcurrentHashMap<String, Boolean>()
        private val sequence = AtomicLong(0L)

        init {
            // The queue is unbounded, so the pool never adds threads beyond the core size, and
            // AbortPolicy applies only once the executor is shut down.
            val workQueue = PriorityBlockingQueue<Runnable>();
            executor = ThreadPoolExecutor(
                baseConcurrency, baseConcurrency, 60L,
                TimeUnit.SECONDS, workQueue, DownloadThreadsFactory(), ThreadPoolExecutor.AbortPolicy()
            )
            // Lets core threads exit after 60 idle seconds as well.
            executor.allowCoreThreadTimeOut(true)
            PLog.logWarn(
                "DownloadManager",
                "DownloadThread: base concurrency is $baseConcurrency, wifi concurrency is $wifiConcurrency"
            )

        }

        fun deleteFile(url: String, cacheType: String) {
            val bean = FileBean(url, cacheType)
            submit("del", bean, DeleteFileTask(bean))
        }

        fun downloadFile(url: String, cacheType: String, force: Boolean) {
            val bean = FileBean(url, cacheType, force)
            submit("dl", bean, DownloadFileTask(bean))
        }

        fun submit(op: String, bean: FileBean, task: Runnable) {
            val dispatchKey = "$op|${bean.cacheType}|${bean.url}|${bean.force}|${bean.highPriority}"
            // putIfAbsent returns null only for the first caller with this key, so repeats are
            // ignored until the key is removed.
            if (activeTasks.putIfAbsent(dispatchKey, true) == null) {
                // Re-evaluate the pool size at most every 5 seconds, depending on Wi-Fi state
                val now = SystemClock.elapsedRealtime()
                if (now - lastAdjustTime >= 5000) {
                    lastAdjustTime = now
                    val target = try {
                        if (NetworkUtils.isConnectedToWifiOrHotspot()) wifiConcurrency else baseConcurrency
                    } catch (e: Throwable) {
                        baseConcurrency
                    }
                    if (target != concurrency) {
                        concurrency = target
                        // ThreadPoolExecutor rejects a core size above the maximum, so growing
                        // raises the maximum first and shrinking lowers the core first.
                        if (target > executor.maximumPoolSize) {
                            executor.maximumPoolSize = target
                            executor.corePoolSize = target
                        } else {
                            executor.corePoolSize = target
                            executor.maximumPoolSize = target
                        }
                        PLog.logWarn("DownloadManager", "download concurrency adjusted to $target")
                    }
                }

                val key = dispatchKey
                // onFinish removes the key after the job runs, whether it succeeds or throws, so
                // the same request can be queued again.
                val runnable = PriorityTask(
                    task, bean.highPriority, sequence.getAndIncrement()
                ) { activeTasks.remove(key) }
                try {
                    executor.execute(runnable)
                } catch (e: Throwable) {
                    // Releases the reservation so that later identical requests aren't blocked.
                    activeTasks.remove(dispatchKey)
                    PLog.logException("DownloadManager", "submit failed: $dispatchKey", e)
                }
            }
        }
    }

    suspend fun getFolderSize(context: Context, cacheType: String, folder: File): String {
        val size = withContext(Dispatchers.IO) {
            // Recursively adds the length of every regular file under the folder, on the IO
            // dispatcher.
            folder.walkTopDown().fold(0L) { acc, file ->
                acc + if (file.isFile) file.length() else 0L
            }
        }
        if (size <= 0L) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // The result is the power of 1024 used for the unit: 1,572,864 bytes gives log10 ≈ 6.197 /
        // 3.010 ≈ 2.06, so 2, and the output is "1.5 MB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return "${DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
    }
}
