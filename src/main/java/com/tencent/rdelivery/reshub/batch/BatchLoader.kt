/*
 * Runs one load, preload or config fetch for each resId in a set and collects the per-item
 * outcomes into a single batch callback. Each public entry point resets the pending set and the
 * progress map through prepareResIds, then hands every id to ResLoader with its own
 * BatchItemCallback. Those callbacks feed onItemProgress and onItemFinished, which update the
 * shared maps under the instance monitor. The user callback fires once the pending set is empty,
 * or right away when no ids remain after filtering. The load, loadLatest and loadSpecific paths
 * also pass a BatchContext when batch priority download is enabled.
 */
package com.tencent.rdelivery.reshub.batch

import com.tencent.rdelivery.reshub.LogDebug
import com.tencent.rdelivery.reshub.api.IBatchCallback
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResLoadError
import com.tencent.rdelivery.reshub.api.filterEmptyString
import com.tencent.rdelivery.reshub.core.ResHubCenter
import com.tencent.rdelivery.reshub.core.ResLoader
import com.tencent.rdelivery.reshub.util.doUserBatchCompleteCallback

internal class BatchLoader(
    private val resIds: Set<String>,
    private val callback: IBatchCallback?,
    private val loader: ResLoader,
    private val resAndTaskIds: kotlin.collections.Map<String, Long> = emptyMap()
) {

    private val pendingResIds = HashSet<String>()
    private val results = HashMap<String, IRes>() // 用于保存已加载的资源
    private val errors = HashMap<String, IResLoadError>() // 用于保存加载失败的错误
    private val progressMap = HashMap<String, Float>()
    /**
     * Starts true and turns false for good as soon as one item fails or completes without a
     * resource.
     */
    private var allSuccess = true

    /**
     * Binds the resId to the item-level callbacks so the shared handlers know which entry to
     * update.
     */
    inner class BatchItemCallback(val resId: String) :
        IResCallback {
        override fun onComplete(success: Boolean, res: IRes?, error: IResLoadError) {
            onItemFinished(resId, success, res, error)
        }

        override fun onProgress(progress: Float) {
            onItemProgress(resId, progress)
        }
    }

    fun load(preRealLoad: Boolean = true) {
        val resIds = prepareResIds()
        LogDebug.i(TAG, "Start Batch Load($resIds)...")
        // 开启[ResHubCenter.enableBatchPriorityCallDownload]时启用批量优先级机制
        val batchContext = createBatchContext(resIds)
        resIds.forEach {
            loader.load(it, BatchItemCallback(it), batchContext, preRealLoad)
        }
        // With no ids, no item callback will arrive, so completion is reported here.
        if (resIds.isEmpty()) {
            notifyCompletion()
        }
    }

    fun loadLatest(preRealLoad: Boolean = true) {
        val resIds = prepareResIds()
        LogDebug.i(TAG, "Start Batch Load Latest($resIds)...")
        // 开启[ResHubCenter.enableBatchPriorityCallDownload]时启用批量优先级机制
        val batchContext = createBatchContext(resIds)
        resIds.forEach {
            loader.loadLatest(
                resId = it,
                callback = BatchItemCallback(it),
                batchContext = batchContext,
                preRealLoad = preRealLoad
            )
        }
        if (resIds.isEmpty()) {
            notifyCompletion()
        }
    }

    fun loadSpecific(preRealLoad: Boolean = true) {
        val resIds = prepareResIds()
        // Keeps only the task pairs whose resId survived filtering, in the map's iteration order.
        val resAndTasks = LinkedHashMap<String, Long>()
        resAndTaskIds.forEach { (resId, taskId) ->
            if (resId in resIds) {
                resAndTasks[resId] = taskId
            }
        }
        LogDebug.i(TAG, "Start Batch Load Task($resAndTasks)...")
        // 开启[ResHubCenter.enableBatchPriorityCallDownload]时启用批量优先级机制
        val batchContext = createBatchContext(resAndTasks.keys)
        resAndTasks.forEach { (resId, taskId) ->
            loader.loadSpecific(resId, taskId, BatchItemCallback(resId), batchContext, preRealLoad)
        }
        if (resIds.isEmpty()) {
            notifyCompletion()
        }
    }

    fun preloadLatest(preRealLoad: Boolean = true) {
        val resIds = prepareResIds()
        LogDebug.i(TAG, "Start Batch Preload Latest($resIds)...")
        resIds.forEach {
            loader.preload(
                resId = it,
                callback = BatchItemCallback(it),
                preRealLoad = preRealLoad
            )
        }
        if (resIds.isEmpty()) {
            notifyCompletion()
        }
    }

    @Synchronized
    private fun notifyCompletion() {
        // Example: with {a, b} pending, a finishing leaves {b} and nothing is reported; b
        // finishing empties the set and the callback runs.
        if (pendingResIds.isEmpty()) {
            callback?.doUserBatchCompleteCallback(allSuccess, results, errors)
        }
    }

    fun fetchConfigs() {
        val resIds = prepareResIds()
        LogDebug.i(TAG, "Start Batch Fetch Config($resIds)...")
        resIds.forEach { resId ->
            loader.fetchConfig(resId, BatchItemCallback(resId))
        }
        if (resIds.isEmpty()) {
            notifyCompletion()
        }
    }

    @Synchronized
    private fun onItemFinished(
        resId: String, success: Boolean, res: IRes?, error: IResLoadError
    ) {
        allSuccess = allSuccess && success && (res != null)
        // A success reported without a resource still counts as an error, and a resource delivered
        // with a failure is still put in results.
        if (!success || res == null) {
            errors[resId] = error
        }
        if (res != null) {
            results[resId] = res
        }
        pendingResIds.remove(resId)
        LogDebug.i(
            TAG,
            "Batch Item($resId) Finished. Success: $success ErrorCode: ${error.code()}, ${error.message()}"
        )
        notifyCompletion()
    }

    @Synchronized
    private fun prepareResIds(): Set<String> {
        val filteredIds = resIds.filterEmptyString()
        // Cleared first so that a reused loader tracks only the ids of the current call.
        pendingResIds.clear()
        pendingResIds.addAll(filteredIds)
        progressMap.clear()
        filteredIds.forEach { key -> progressMap[key] = 0f }
        return filteredIds
    }

    @Synchronized
    private fun onItemProgress(resId: String, progress: Float) {
        progressMap[resId] = progress
        val totalCount = progressMap.size
        if (totalCount > 0) {
            // Averages per-item progress over all ids: values 1, 0.5, 0 and 0 give 1.5 / 4 =
            // 0.375, while progressCount is the number of items already finished.
            val totalProgress = progressMap.values.sum() / totalCount
            val progressCount = totalCount - pendingResIds.size
            callback?.onProgress(progressCount, totalCount, totalProgress)
        }
    }

    /**
     * Returns null when ResHubCenter.enableBatchPriorityCallDownload is off, so no batch context
     * is passed to the loader.
     */
    private fun createBatchContext(resIds: Set<String>): BatchContext? {
        return if (ResHubCenter.enableBatchPriorityCallDownload) BatchContext(resIds) else null
    }
}

private const val TAG = "ResHubBatchLoader"
