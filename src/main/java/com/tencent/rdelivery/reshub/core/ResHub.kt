/*
 * Serves as a single entry point for resources that are delivered remotely. It wires one RDelivery
 * instance to local config storage, preset (asset) resources and a shared ResLoader. Synchronous
 * getters build a ResLoadRequest through makeRequest, prepare the preset copy, then read the local
 * resource. Single and batch loads are handed to ResLoader, BatchLoader or SceneResLoader. Fields
 * and init blocks run top to bottom, so params are resolved before presetRes reads them, and
 * RDelivery is created only after resLoader exists. Every call that needs RDelivery falls back to
 * a default or does nothing when creation returned null.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.AddExperienceListResultListener
import com.tencent.rdelivery.listener.DataChangeListener
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.listener.MultiKeysReqResultListener
import com.tencent.rdelivery.reshub.LogDebug
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IBatchCallback
import com.tencent.rdelivery.reshub.api.IRemoteLoadInterceptor
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.IResRefreshListener
import com.tencent.rdelivery.reshub.api.LocalResStatus
import com.tencent.rdelivery.reshub.api.ResHubInstanceExtraParams
import com.tencent.rdelivery.reshub.api.ResHubParams
import com.tencent.rdelivery.reshub.asset.PresetRes
import com.tencent.rdelivery.reshub.batch.BatchContext
import com.tencent.rdelivery.reshub.batch.BatchLoader
import com.tencent.rdelivery.reshub.coverityreport.CoverityReporter
import com.tencent.rdelivery.reshub.download.DownloadingTaskManager
import com.tencent.rdelivery.reshub.fetch.RDeliveryCreator
import com.tencent.rdelivery.reshub.fetch.toRes
import com.tencent.rdelivery.reshub.loader.AutoPreloadLoader
import com.tencent.rdelivery.reshub.loader.RemoteLoadInterceptManager
import com.tencent.rdelivery.reshub.loader.SceneResLoader
import com.tencent.rdelivery.reshub.local.LocalResConfigManager
import com.tencent.rdelivery.reshub.local.LocalResStatusChecker
import com.tencent.rdelivery.reshub.local.LocalResValidator
import com.tencent.rdelivery.reshub.report.IReporter
import com.tencent.rdelivery.reshub.util.PendingDeleteManager
import com.tencent.rdelivery.reshub.util.ResRefreshManager
import com.tencent.rdelivery.reshub.deleteResFile
import org.json.JSONException

/**
 * Each instance owns its own local config manager, validator, refresh manager and intercept
 * manager. The download-cancel path and the pending-delete queue are reached through shared
 * objects instead.
 */
class ResHub(
    appInfo: AppInfo,
    listener: FullReqResultListener? = null,
    params: ResHubInstanceExtraParams? = null
) : IResHub {

    /**
     * Kept as a property because initCoverityReporter and isResFileValid use it after the
     * constructor finishes.
     */
    private val appInfo = appInfo
    /**
     * Assigned once in initRDelivery. If RDeliveryCreator.create returns null it stays null for
     * the life of the hub, and every delegating method below becomes a no-op or returns its
     * fallback value.
     */
    private var delivery: RDelivery? = null
    private val localResConfigManager = LocalResConfigManager(appInfo)
    private val remoteLoadInterceptManager = RemoteLoadInterceptManager()
    private val localResValidator = LocalResValidator(appInfo)
    private val resRefreshManager = ResRefreshManager()
    /**
     * Forwards load events to RDelivery as business events. When delivery is null the event is
     * only logged. Requests receive this reporter only when reportLoadEventToShiply is set (see
     * makeRequest).
     */
    private val reporter = object : IReporter {
        override fun report(eventId: String, params: HashMap<String, String>) {
            LogDebug.d("ResHub", "shiplyReporter report event = $eventId, params = $params")
            delivery?.reportBusinessEvent(
                eventId, 0L, 0, params, false
            )
        }
    }

    /**
     * Acts only on deletions (newData == null); added or changed keys are ignored here.
     */
    private val dataChangeListener = object : DataChangeListener {
        override fun onDataChange(key: String, oldData: RDeliveryData?, newData: RDeliveryData?) {
            if (newData == null) {
                LogDebug.i("ResHub", "onDataChange detect delete key = $key")
                val preset = getPresetResConfig(key)
                // getPresetResConfig returns IRes?, and only a ResConfig carries the version used
                // in the comparison below.
                val presetResConfig = if (preset is ResConfig) preset else null
                val localResConfig = localResConfigManager.getResConfig(key)
                // The local config is dropped only when downgrade is allowed and no preset version
                // matches it. Example: local 5, preset 3 leads to tryDeleteResConfig; local 3,
                // preset 3 is kept and logged; local 5 with no preset is deleted. When
                // allowAssetDowngrade is not 1, nothing is removed.
                if (localResConfig?.allowAssetDowngrade == 1) {
                    val localResConfigVersion = localResConfig.version
                    if (presetResConfig == null || localResConfigVersion != presetResConfig.version) {
                        localResConfigManager.tryDeleteResConfig(key)
                        return
                    }
                }
                val logMsg = "onDataChange detect delete key = $key, " +
                    "do nothing,localVersion:${localResConfig?.version}, " +
                    "presetVersion:${presetResConfig?.version}"
                LogDebug.i("ResHub", logMsg)
            }
        }
    }
    /**
     * Resolution order is the explicit instance params, then the global ResHubCenter params if
     * they were initialized, then ResHubParams("", "").
     */
    private var resHubParams: ResHubParams? = params?.resHubParams

    init {
        if (resHubParams == null) {
            resHubParams = if (ResHubCenter.isParamsInitialized()) {
                ResHubCenter.params
            } else {
                LogDebug.i("ResHub", "init reshub, use default params")
                ResHubParams("", "")
            }
        }
    }

    /**
     * Created in the second init block, so the report* methods before that point are no-ops
     * through the safe call.
     */
    private var coverityReporter: CoverityReporter? = null
    /**
     * Returns an empty string rather than null when RDelivery was never created.
     */
    override val hitSubTaskTags: String
        get() = delivery?.hitSubTaskTags ?: ""
    override val lastFullRequestServerTime: Long
        get() = delivery?.lastFullRequestServerTime ?: -1

    /**
     * Declared after the first init block so resHubParams is already resolved here. A missing flag
     * defaults to false, meaning the integrity check runs after preset copies.
     */
    private val presetRes: PresetRes = PresetRes(
        appInfo,
        localResConfigManager,
        skipIntegrityCheckAfterPresetResCopy = resHubParams?.skipIntegrityCheckAfterPresetResCopy
            ?: false
    )
    /**
     * Shared by the single-resource loads and by every BatchLoader and SceneResLoader created
     * below. It receives this hub while construction is still in progress.
     */
    private val resLoader = ResLoader(this, localResConfigManager, presetRes)

    /**
     * Must stay after presetRes and resLoader, because initRDelivery starts AutoPreloadLoader with
     * this hub. The coverity reporter is built after RDelivery so it gets that instance, which may
     * be null.
     */
    init {
        initRDelivery(listener, params)
        initCoverityReporter()
    }

    override fun getRDeliveryInstance() = delivery

    /**
     * A blank id short-circuits to null without consulting presetRes.
     */
    override fun getPresetResConfig(resId: String) = if (resId.isNotBlank()) presetRes.getPresetRes(resId) else null

    override fun getFetchedResConfig(resId: String): IRes? {
        // Converts the RDelivery record into an IRes with toRes. The result is null when there is
        // no RDelivery instance or no data for the key.
        val rDeliveryConfigData = delivery?.getRDeliveryDataByKey(resId, null, true)
        return rDeliveryConfigData?.toRes()
    }

    /**
     * Uses the default mode 1. The order is build request, prepare the preset copy, then read
     * locally, so a preset resource can be found on first use. The version is locked only for a
     * non-null result, while handleConfig is called even when the result is null.
     */
    override fun get(resId: String, sync: Boolean): IRes? {
        return if (resId.isNotBlank()) {
            val request = makeRequest(resId)
            presetRes.prepareRes(resId)
            val result = request.syncGetLocalRes(sync)
            if (result != null) {
                lockResVersion(resId)
            }
            resRefreshManager.handleConfig(result)
            result
        } else null
    }

    /**
     * Mode 4 with the task id set on the request. Unlike get, it neither locks the version nor
     * notifies the refresh manager.
     */
    override fun getSpecific(resId: String, taskId: Long, sync: Boolean): IRes? {
        return if (resId.isNotBlank()) {
            val request = makeRequest(resId, 4).also { it.taskId = taskId }
            presetRes.prepareRes(resId)
            request.syncGetLocalRes(sync)
        } else null
    }

    /**
     * Mode 2. It notifies the refresh manager like get does, but does not lock the version.
     */
    override fun getLatest(resId: String, sync: Boolean): IRes? {
        return if (resId.isNotBlank()) {
            val request = makeRequest(resId, 2)
            presetRes.prepareRes(resId)
            val result = request.syncGetLocalRes(sync)
            resRefreshManager.handleConfig(result)
            result
        } else null
    }

    /**
     * Overloads without forceRemote call the loader method with no argument and so take the
     * loader's default. Each call builds a fresh BatchLoader.
     */
    override fun batchLoad(ids: Set<String?>, callback: IBatchCallback?) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).load()
    }

    override fun batchLoad(ids: Set<String>, callback: IBatchCallback?, forceRemote: Boolean) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).load(forceRemote)
    }

    override fun batchLoadByScene(sceneId: Long, callback: IBatchCallback?) {
        SceneResLoader(delivery, sceneId, callback, resLoader).load()
    }

    override fun batchLoadByScene(sceneId: Long, callback: IBatchCallback?, forceRemote: Boolean) {
        SceneResLoader(delivery, sceneId, callback, resLoader).load(forceRemote)
    }

    override fun batchPreloadLatest(ids: Set<String?>, callback: IBatchCallback?) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).preloadLatest()
    }

    override fun batchPreloadLatest(ids: Set<String>, callback: IBatchCallback?, forceRemote: Boolean) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).preloadLatest(forceRemote)
    }

    override fun batchLoadLatest(ids: Set<String?>, callback: IBatchCallback?) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).loadLatest()
    }

    override fun batchLoadLatest(ids: Set<String>, callback: IBatchCallback?, forceRemote: Boolean) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).loadLatest(forceRemote)
    }

    override fun batchLoadLatestByScene(sceneId: Long, callback: IBatchCallback?) {
        SceneResLoader(delivery, sceneId, callback, resLoader).loadLatest()
    }

    override fun batchLoadLatestByScene(sceneId: Long, callback: IBatchCallback?, forceRemote: Boolean) {
        SceneResLoader(delivery, sceneId, callback, resLoader).loadLatest(forceRemote)
    }

    /**
     * The map keys become the id set, and the full map is passed so each id can be paired with its
     * task id.
     */
    override fun batchLoadSpecific(resAndTaskIds: Map<String?, Long>, callback: IBatchCallback?) {
        BatchLoader(resAndTaskIds.keys, callback, resLoader, resAndTaskIds).loadSpecific()
    }

    override fun batchLoadSpecific(resAndTaskIds: Map<String, Long>, callback: IBatchCallback?, forceRemote: Boolean) {
        BatchLoader(resAndTaskIds.keys, callback, resLoader, resAndTaskIds).loadSpecific(forceRemote)
    }

    override fun batchFetchResConfig(ids: Set<String?>, callback: IBatchCallback?) {
        BatchLoader(ids = ids, callback = callback, resLoader = resLoader).fetchConfigs()
    }

    override fun batchFetchResConfigByScene(sceneId: Long, callback: IBatchCallback?) {
        SceneResLoader(delivery, sceneId, callback, resLoader).fetchConfigs()
    }

    override fun load(resId: String, callback: IResCallback?) {
        resLoader.load(resId, callback)
    }

    override fun load(resId: String, callback: IResCallback?, forceRemote: Boolean) {
        resLoader.load(resId, callback, forceRemote = forceRemote)
    }

    override fun loadLatest(resId: String, callback: IResCallback?, forceRemote: Boolean) {
        resLoader.loadLatest(resId, callback, null, forceRemote)
    }

    override fun loadLatest(resId: String, callback: IResCallback?, forceRemote: Boolean, useLocal: Boolean) {
        resLoader.loadLatest(resId, callback, null, forceRemote, useLocal)
    }

    override fun loadLatest(
        resId: String,
        callback: IResCallback?,
        forceRemote: Boolean,
        useLocal: Boolean,
        parallelRequestRemoteConfig: Boolean,
        extraFlag: Boolean?
    ) {
        resLoader.loadLatest(resId, callback, null, forceRemote, useLocal, parallelRequestRemoteConfig, extraFlag)
    }

    override fun loadSpecific(resId: String, taskId: Long, callback: IResCallback?) {
        resLoader.loadSpecific(resId, taskId, callback)
    }

    override fun loadSpecific(resId: String, taskId: Long, callback: IResCallback?, forceRemote: Boolean) {
        resLoader.loadSpecific(resId, taskId, callback, forceRemote = forceRemote)
    }

    /**
     * Cancels through the shared DownloadingTaskManager keyed by resId alone, not through this
     * instance's state.
     */
    override fun cancelDownloading(resId: String) = DownloadingTaskManager.cancel(resId)

    /**
     * Clears three layers in turn: local resource files and configs, the RDelivery cache, and the
     * pending-delete queue.
     */
    override fun deleteAll() {
        localResConfigManager.deleteAllRes()
        delivery?.clearAllCache()
        PendingDeleteManager.clearAll()
    }

    /**
     * When the manager reports false, the files are removed directly from the local path. For a
     * ResConfig its originLocal path is removed as well.
     */
    override fun deleteRes(res: IRes) {
        if (!localResConfigManager.tryDeleteRes(res)) {
            deleteResFile(res.getLocalPath())
            if (res is ResConfig) {
                deleteResFile(res.originLocal)
            }
        }
    }

    override fun deleteRes(resId: String) {
        localResConfigManager.deleteRes(resId)
    }

    override fun deleteResWithDelayOption(resId: String, withDelay: Boolean) {
        localResConfigManager.deleteRes(resId, withDelay)
    }

    override fun deleteSpecificTaskRes(resId: String, taskId: Long) {
        localResConfigManager.deleteSpecificTaskRes(resId, taskId)
    }

    override fun preloadLatest(resId: String, callback: IResCallback?) {
        resLoader.preloadLatest(resId, callback)
    }

    override fun preloadLatest(resId: String, callback: IResCallback?, forceRemote: Boolean) {
        resLoader.preloadLatest(resId, callback, forceRemote = forceRemote)
    }

    override fun fetchResConfig(resId: String, callback: IResCallback?) {
        resLoader.fetchConfig(resId, callback)
    }

    /**
     * Returns UNKNOWN when RDelivery is missing; otherwise a new checker is built for each call.
     */
    override fun getStatus(resId: String): LocalResStatus {
        return delivery?.let {
            LocalResStatusChecker(
                localResConfigManager, it, localResValidator
            ).checkStatus(resId)
        } ?: LocalResStatus.UNKNOWN
    }

    /**
     * Any IRes that is not a ResConfig is reported as invalid.
     */
    override fun isResFileValid(res: IRes): Boolean {
        return (res as? ResConfig)?.checkResFileValid(appInfo) ?: false
    }

    override fun updateCustomProperties(key: String, value: String?) {
        delivery?.setCustomParam(key, value)
    }

    override fun requestFullRemoteResConfig(listener: FullReqResultListener?) {
        delivery?.requestFullRemoteData(listener)
    }

    override fun requestMultiRemoteResConfig(keys: List<String?>, listener: MultiKeysReqResultListener) {
        delivery?.requestMultiRemoteData(keys, listener)
    }

    override fun setFullResConfigUpdateListener(listener: FullReqResultListener?) {
        delivery?.fullReqResultListener = listener
    }

    override fun addUserToExperienceList(qrCodeContent: String, packageName: String?, experienceDesc: String?, listener: AddExperienceListResultListener?) {
        delivery?.addUserToExperienceList(qrCodeContent, packageName, experienceDesc, listener)
    }

    /**
     * A JSONException from the coverity reporter propagates to the caller.
     */
    @Throws(JSONException::class)
    override fun reportResLoaded(resId: String, taskId: String, value: Int) {
        coverityReporter?.reportResLoaded(resId, taskId, value)
    }

    @Throws(JSONException::class)
    override fun reportResDownloaded(resId: String, taskId: String, value: Int) {
        coverityReporter?.reportResDownloaded(resId, taskId, value)
    }

    @Throws(JSONException::class)
    override fun reportResPulled(resId: String, taskId: String, value: Int) {
        coverityReporter?.reportResPulled(resId, taskId, value)
    }

    override fun setRemoteLoadInterceptor(interceptor: IRemoteLoadInterceptor) {
        remoteLoadInterceptManager.setInterceptor(interceptor)
    }

    override fun clearRemoteLoadInterceptor() {
        remoteLoadInterceptManager.clearInterceptor()
    }

    override fun setResRefreshListener(listener: IResRefreshListener) {
        resRefreshManager.setListener(listener)
    }

    override fun clearResRefreshListener() {
        resRefreshManager.clearListener()
    }

    /**
     * Returns -1 when RDelivery was never created, matching lastFullRequestServerTime.
     */
    override fun getLastRequestServerTime(key: String): Long = delivery?.getLastRequestServerTime(key) ?: -1

    /**
     * The null check makes repeated calls harmless. The preload loader and the deletion listener
     * are attached only when an instance was actually created.
     */
    private fun initRDelivery(listener: FullReqResultListener? = null, params: ResHubInstanceExtraParams? = null) {
        if (delivery == null) {
            delivery = RDeliveryCreator.create(
                appInfo = appInfo,
                listener = listener,
                params = params
            )?.also {
                AutoPreloadLoader(it, this, appInfo).start()
                it.addDataChangeListener(dataChangeListener)
            }
        }
    }

    private fun initCoverityReporter() {
        // The store name combines appId, env and target, so instances for different apps,
        // environments or targets keep separate storage.
        val storageName = "coverity_${appInfo.appId}_${appInfo.env}_${appInfo.target}"
        val storage: IRStorage = ResHubCenter.getRdeliveryConfigStorageFactory().createIRStorage(storageName)
        coverityReporter = CoverityReporter(storage, delivery)
    }

    fun getRemoteLoadInterceptManager() = remoteLoadInterceptManager

    /**
     * Builds one request per load. Callers in this class pass mode 1 (get), 2 (getLatest) and 4
     * (getSpecific). The remaining defaults ask for local reuse and no forced or parallel remote
     * config request.
     */
    internal fun makeRequest(
        resId: String,
        mode: Int = 1,
        batchContext: BatchContext? = null,
        forceRequestRemoteConfig: Boolean = false,
        config: ResConfig? = null,
        useLocal: Boolean = true,
        parallelRequestRemoteConfig: Boolean = false,
        extraFlag: Boolean? = null
    ): ResLoadRequest {
        // Null when params are missing or reportLoadEventToShiply is false, so the request then
        // reports nothing through this hub.
        val pluginReporter = resHubParams?.run { if (reportLoadEventToShiply) reporter else null }
        return ResLoadRequest(
                appInfo,
                resId,
                localResConfigManager,
                resRefreshManager,
                batchContext,
                config,
                useLocal,
                pluginReporter,
                extraFlag
        ).also {
            // markStart runs before mode and the other flags are set. rDelivery is copied at
            // creation time, so the request sees null if RDelivery was never created.
            it.markStart()
            it.mode = mode
            it.rDelivery = delivery
            it.forceRequestRemoteConfig = forceRequestRemoteConfig
            it.parallelRequestRemoteConfig = parallelRequestRemoteConfig
        }
    }

    /**
     * Called by get after each non-null result. Locking and unlocking are both delegated to the
     * local config manager.
     */
    fun lockResVersion(resId: String) {
        localResConfigManager.lockResVersion(resId)
    }

    fun unlockResVersion(resId: String) {
        localResConfigManager.unlockResVersion(resId)
    }
}
