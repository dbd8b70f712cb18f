/*
 * Loads cover bitmaps for URLs, answering each request exactly once through its callback, from a
 * byte-limited memory cache or from a background download. loadCover filters and queues requests
 * in pendingTasks. startPending then sends at most MAX_CONCURRENT of them to worker threads
 * through IptvNetworkBridge. Each result is posted back to mainHandler, where the cache,
 * failedUrls and loadingCount are updated and deliverResult runs the callback. A per-task timeout
 * and cancelAll also end tasks through the same pendingTasks removal.
 */
package cybemex.project.voice.video.cover

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import com.garteria.ThreadToolKit
import java.util.concurrent.ConcurrentHashMap
import unnamed.LogStringUtils

object IptvCoverClient {
    private const val TAG = "IptvCoverClient"
    private const val TASK_TIMEOUT_MS = 25000L
    /**
     * pendingTasks holds both waiting and running tasks, so once 8 are present every new request
     * gets null.
     */
    private const val MAX_QUEUE = 8
    private const val MAX_CONCURRENT = 2
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val bitmapCache = object : LruCache<String, Bitmap>(12 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount
        }
    }
    @JvmField
    val failedUrls: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    @JvmField
    val inFlight = ConcurrentHashMap<String, Any>()
    /**
     * Insertion order makes startPending dispatch the oldest tasks first. A task stays here until
     * it is delivered, times out or is cancelled.
     */
    private val pendingTasks = linkedMapOf<String, Task>()
    @JvmField
    var loadingCount = 0
    @JvmField
    var session = 0L

    class Task(
        val url: String,
        val headers: Map<String, String>?,
        val width: Int,
        val height: Int,
        val appContext: Context,
        val taskSession: Long,
        val onResult: (Bitmap?) -> Unit
    ) {
        var timeout: Runnable? = null
        /**
         * Running tasks remain in pendingTasks, so this flag keeps later startPending passes from
         * dispatching them again.
         */
        var sent = false

        fun markSent() {
            sent = true
        }
    }

    @JvmStatic
    fun loadCover(
        context: Context,
        url: String?,
        headers: Map<String, String>?,
        width: Int,
        height: Int,
        onResult: (Bitmap?) -> Unit
    ) {
        // These rejections call onResult synchronously on the caller's thread, while a cache hit
        // is posted to the main thread.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            onResult(null)
            return
        }

        // Check cache first
        val cached = bitmapCache.get(url!!)
        if (cached != null) {
            mainHandler.post { onResult(cached) }
            return
        }

        // Check failed set
        if (failedUrls.contains(url)) {
            onResult(null)
            return
        }

        // A second request for a URL already pending gets null, and the first caller keeps its
        // task.
        if (pendingTasks.containsKey(url) || pendingTasks.size >= MAX_QUEUE) {
            onResult(null)
            return
        }

        // Create task
        val appContext = context.getApplicationContext()
        val task = Task(url, headers, width, height, appContext, session, onResult)

        // Set timeout
        task.timeout = Runnable {
            if (pendingTasks.containsKey(url)) {
                deliverResult(url, null)
            }
        }
        pendingTasks[url] = task
        mainHandler.postDelayed(task.timeout!!, TASK_TIMEOUT_MS)
        startPending()
    }

    @JvmStatic
    fun deliverResult(url: String, bitmap: Bitmap?) {
        // Removing the task first means that the timeout, the download result or cancelAll can
        // each run the callback only if no earlier one has.
        val task = pendingTasks.remove(url) ?: return
        task.timeout?.let { mainHandler.removeCallbacks(it) }
        try {
            task.onResult(bitmap)
        } catch (e: Exception) {
            LogStringUtils.debugConcat("onResult error: ", e.message, TAG)
        }
    }

    @JvmStatic
    fun startPending() {
        // With loadingCount at 1 and three unsent tasks, only the first is dispatched before the
        // limit is reached.
        for (task in pendingTasks.values.toList()) {
            if (loadingCount >= MAX_CONCURRENT) {
                return
            }
            if (task.sent) {
                continue
            }
            task.markSent()
            loadingCount++
            ThreadToolKit.runOnWorker {
                val results = IptvNetworkBridge.getBitmap(
                    task.appContext,
                    task.url,
                    task.headers,
                )
                val bitmap = if (results?.isSuccess == true) results.bitmap else null
                mainHandler.post {
                    // Results of a cancelled session or an already finished task are dropped
                    val currentSession = session
                    if (currentSession != task.taskSession) {
                        loadingCount--
                        startPending()
                        return@post
                    }
                    if (!pendingTasks.containsKey(task.url)) {
                        loadingCount--
                        startPending()
                        return@post
                    }
                    // The URL is marked failed before delivery, so a retry made from inside the
                    // callback is refused.
                    if (bitmap == null) {
                        failedUrls.add(task.url)
                        deliverResult(task.url, null)
                        loadingCount--
                        startPending()
                        return@post
                    }
                    loadingCount--
                    bitmapCache.put(task.url, bitmap)
                    deliverResult(task.url, bitmap)
                    startPending()
                }
            }
        }
    }

    @JvmStatic
    fun cancelAll() {
        session++
        if (!pendingTasks.isEmpty()) {
            val tasks = pendingTasks.values.toList()
            pendingTasks.clear()
            for (task in tasks) {
                task.timeout?.let { mainHandler.removeCallbacks(it) }
                try {
                    task.onResult(null)
                } catch (e: Exception) {
                    LogStringUtils.debugConcat("onResult error: ", e.message, TAG)
                }
            }
        }
    }
}
