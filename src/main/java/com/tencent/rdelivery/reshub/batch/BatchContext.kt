/*
 * Holds the download threads of one batch until every unfinished resource in the batch is either
 * waiting or finished, then lets them go in descending priority order. prepareDownload parks each
 * caller on its own Condition of a shared ReentrantLock. Both prepareDownload and markFinished run
 * the release check, and releaseBatchDownload signals the parked threads from a separate thread.
 * Every access to the maps and the released flag goes through runLocked, which can nest because
 * the lock is reentrant.
 */
package com.tencent.rdelivery.reshub.batch

import com.tencent.rdelivery.reshub.LogDebug
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.util.ThreadUtil
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 批量下载上下文
 *
 * 用于在集合下载中控制下载优先级，
 * 避免单个 ResItem 的下载立即执行，阻塞同批次其他有更高优先级的下载任务。
 */
internal class BatchContext(
    /**
     * 本轮预定要下载的 resIds，
     * 当所有对应下载线程等待 或 下载完成 后释放下载
     */
    private val batchResIds: Set<String>
) {
    /**
     * Set once and never reset; after that, prepareDownload returns without blocking.
     */
    private var batchReleased = false

    /**
     * Keyed by resId; an entry exists while that thread is parked and is removed when the thread
     * is signalled.
     */
    private val waitingDownloadThreads = HashMap<String, Condition>()
    private val finishedResIds = HashSet<String>()
    private val downloadPriorities = HashMap<String, Long>()
    private val lock = ReentrantLock()


    init {
        // 初始化所有resId的下载优先级为0
        batchResIds.forEach { downloadPriorities[it] = 0 }
    }


    /**
     * 记录资源配置中的下载优先级
     */
    fun recordPriority(resId: String, config: ResConfig) {
        runLocked {
            downloadPriorities[resId] = config.downloadOrder
        }
    }

    /**
     * 下载前回调，
     * 阻塞下载线程并等待通知
     */
    fun prepareDownload(resId: String) {
        // The await below releases the lock, so other threads can enter while this one is parked;
        // an InterruptedException from it is caught and logged by runLocked.
        runLocked {

            if (batchReleased) {
                return@runLocked
            }

            if (finishedResIds.contains(resId)) {
                return@runLocked
            }

            LogDebug.i(TAG, "Download $resId is Waiting... Priority: ${downloadPriorities[resId]}")

            val condition = waitingDownloadThreads.getOrPut(resId) { lock.newCondition() }

            // 确认是否释放下载线程
            checkReleaseBatchDownload()

            // 阻塞下载线程
            condition.await()
        }
    }

    /**
     * 释放所有下载线程
     */
    private fun releaseBatchDownload() {
        ThreadUtil.runInThread("ReleaseBatchDownload") {
            runLocked {
                // Example: waiting b with priority 1 and waiting c with priority 5 sort to [b, c]
                // and are reversed to [c, b], so c is signalled first; ids without a priority
                // count as 0.
                waitingDownloadThreads.keys.sortedBy { downloadPriorities[it] ?: 0L }.reversed().let { batchPriorityOrder ->
                    LogDebug.i(TAG, "Release Batch Download by Priority: $batchPriorityOrder")
                    batchPriorityOrder.forEach { waitingResId ->
                        releaseDownloadThread(resId = waitingResId)
                    }
                }
            }
        }
    }

    private fun releaseDownloadThread(resId: String) {
        runLocked {
            waitingDownloadThreads[resId]?.signalAll()
            waitingDownloadThreads.remove(resId)
            LogDebug.i(TAG, "Release Download Thread for $resId")
        }
    }

    fun markFinished(resId: String) {
        runLocked {
            finishedResIds += resId
            checkReleaseBatchDownload()
        }
    }

    private fun checkReleaseBatchDownload() {
        runLocked {
            if (batchReleased) {
                return@runLocked
            }
            // 取差集，即未完成的下载任务
            val waitingResIds = batchResIds - finishedResIds
            val downloadingResIds = waitingDownloadThreads.keys
            // 若未完成的下载任务都在等待下载，则释放下载线程
            if ((waitingResIds - downloadingResIds).isEmpty()) {
                batchReleased = true
                releaseBatchDownload()
            }
        }
    }

    private fun runLocked(function: () -> Unit) {
        lock.withLock {
            try {
                function()
            } catch (e: Exception) {
                LogDebug.e(TAG, "Safe Lock Action Exception: ${e.message}", e)
            }
        }
    }

}

private const val TAG = "BatchContext"
