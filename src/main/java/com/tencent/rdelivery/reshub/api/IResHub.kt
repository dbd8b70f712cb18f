package com.tencent.rdelivery.reshub.api

import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.listener.AddExperienceListResultListener
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.listener.MultiKeysReqResultListener
import org.json.JSONException

/**
 * Default argument values declared here apply to every implementation, since Kotlin overrides
 * cannot redeclare them. Every download method defaults isOnlyWifiDownload to true, so callers
 * must pass false to download on other networks. get, getLatest and getSpecific default
 * checkTypeMatch to true.
 */
interface IResHub {

    /**
     * 获取 ResHub 内部使用的 RDelivery 实例
     */
    fun getRDeliveryInstance(): RDelivery?

    /**
     * 给特定泛型的资源进行扩展点使用，如有新增加的 url 设置，Hub 不会有缓存。
     */
    fun updateCustomProperties(key: String, value: String?)

    /**
     * 获取当前指定resId 对应的最新资源缓存对象。
     * 如果本地没有下载过，返回null。
     * 如果本地下载过，但是当前版本文件被误删除了，返回null.
     *
     * @param resId 指定id
     * @param checkTypeMatch 是否检查 RDelivery 平台资源类型和调用的扩展类一致。
     */
    fun get(resId: String, checkTypeMatch: Boolean = true): IRes?

    /**
     * 获取当前指定resId 对应的最新资源缓存对象。
     * 并且发起一次损失的语义 resId 的资源更新流程。本次 get 如果没有缓存，也会返回。
     *
     * @param resId 指定id
     * @param checkTypeMatch 是否检查 RDelivery 平台资源类型和调用的扩展类一致。
     */
    fun getLatest(resId: String, checkTypeMatch: Boolean = true): IRes?

    /**
     * 获取指定 resId 和 taskId 对应的资源缓存对象。
     *
     * @param resId 指定id
     * @param checkTypeMatch 是否检查 RDelivery 平台资源类型和调用的扩展类一致。
     */
    fun getSpecific(resId: String, taskId: Long, checkTypeMatch: Boolean = true): IRes?

    /**
     * 获取当前指定resId 的预置资源缓存对象。
     *
     * @param resId 指定id
     */
    fun getPresetResConfig(resId: String): IRes?

    /**
     * 批量下载
     * @param resIds resId的列表
     * @param callback 结果回调
     * @param isOnlyWifiDownload 是否只在WiFi下载
     */
    fun batchLoad(resIds: Set<String>, callback: IBatchCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 批量下载
     * @param resAndTaskIds resId 和 taskId 的键值对
     * @param callback 结果回调
     * @param isOnlyWifiDownload 是否只在WiFi下载
     */
    fun batchLoadSpecific(
        resAndTaskIds: Map<String, Long>,
        callback: IBatchCallback?,
        isOnlyWifiDownload: Boolean = true
    )

    /**
     * 批量下载最新版本
     * @param resIds resId的列表
     * @param callback 结果回调
     * @param isOnlyWifiDownload 是否只在WiFi下载
     */
    fun batchLoadLatest(resIds: Set<String>, callback: IBatchCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 批量预加载资源最新版本
     * @param resIds resId的列表
     * @param callback 结果回调
     * @param isOnlyWifiDownload 是否只在WiFi下载
     */
    fun batchPreloadLatest(resIds: Set<String>, callback: IBatchCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 按场景批量加载最新数据，如果resId对应的资源没有下载、
     * 或者下载的数据不是最新、而且在wifi下，则会发起一次最新请求。
     *
     * @param sceneId 场景Id
     * @param callback 回调函数
     * @param isOnlyWifiDownload 是否只在 WiFi 下才会下载。实时语义下无效。会在任意网络条件加载下最新资源数据。
     */
    fun batchLoadLatestByScene(sceneId: Long, callback: IBatchCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 按场景批量加载数据。
     *
     * @param sceneId 场景Id
     * @param callback 回调函数
     * @param isOnlyWifiDownload 是否只在 WiFi 下才会下载。
     */
    fun batchLoadByScene(sceneId: Long, callback: IBatchCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 批量获取资源配置
     */
    fun batchFetchResConfig(resIds: Set<String>, callback: IBatchCallback?)

    /**
     * 批量获取资源配置
     */
    fun batchFetchResConfigByScene(sceneId: Long, callback: IBatchCallback?)

    /**
     * 取消指定资源的下载任务
     */
    fun cancelDownloading(resId: String): Boolean

    /**
     * 获取当前resId的下载状态
     */
    fun getStatus(resId: String): LocalResStatus

    fun setResRefreshListener(listener: IResRefreshListener)

    /**
     * Takes no argument, so callers cannot choose which listener to remove.
     */
    fun clearResRefreshListener()

    /**
     * 加载资源。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 结果回调。
     * @param isOnlyWifiDownload Boolean 是否只在 Wifi 下才会下载。实时语义下无效。会在任意网络条件加载下最新资源数据。
     */
    fun load(resId: String, callback: IResCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 加载最新的资源，不强制下载。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 结果回调。
     */
    fun loadLatest(resId: String, callback: IResCallback?) {
        // With three arguments this resolves to the three-parameter overload, because that
        // overload needs no default values, so forceDownload stays false. A two-argument
        // loadLatest call likewise binds to this method, not to the longer overloads.
        loadLatest(resId, callback, false)
    }

    /**
     * 加载最新的资源。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 结果回调。
     * @param forceDownload Boolean 即使相同版本，是否强制下载。
     */
    fun loadLatest(resId: String, callback: IResCallback?, forceDownload: Boolean = false)

    /**
     * 加载最新的资源。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 结果回调。
     * @param forceDownload Boolean 即使相同版本，是否强制下载。
     * @param isOnlyWifiDownload Boolean 是否只在 Wifi 下才会下载。实时语义下无效。会在任意网络条件加载下最新资源数据。
     */
    fun loadLatest(resId: String, callback: IResCallback?, forceDownload: Boolean = false, isOnlyWifiDownload: Boolean = true)

    /**
     * 加载最新的资源。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 结果回调。
     * @param forceDownload Boolean 即使相同版本，是否强制下载。
     * @param isOnlyWifiDownload Boolean 是否只在 Wifi 下才会下载。实时语义下无效。会在任意网络条件加载下最新资源数据。
     * @param forceSkipCache Boolean 即使相同版本，是否强制不读目录直接下载文件
     * @param allowFallback Boolean 当远程拉取失败时，是否允许回退找本地最新版资源。
     */
    fun loadLatest(resId: String, callback: IResCallback?, forceDownload: Boolean = false, isOnlyWifiDownload: Boolean = true, forceSkipCache: Boolean = false, allowFallback: Boolean? = null)

    /**
     * 加载指定最新的资源，校验如果相同版本，会强制使用本地缓存。
     * @param resId String 指定的资源Id
     * @param callback IResCallback 请求结果回调。
     * @param isOnlyWifiDownload Boolean 是否只在 Wifi 下才会下载。
     */
    fun preloadLatest(resId: String, callback: IResCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 加载指定版本的资源。
     * @param resId String 指定的资源Id
     * @param taskId Long 指定的资源的版本Id，对应 RDelivery 平台的版本号。
     * @param callback IResCallback 结果回调。
     * @param isOnlyWifiDownload Boolean 是否只在 Wifi 下才会下载。实时语义下无效。会在任意网络条件加载下最新资源数据。
     */
    fun loadSpecific(resId: String, taskId: Long, callback: IResCallback?, isOnlyWifiDownload: Boolean = true)

    /**
     * 上报资源被拉取
     * @param resId String 指定的资源Id
     * @param resType String 指定的资源类型。
     * @param milliseconds Int 本次拉取资源消耗的时长。毫秒。不上报消耗时长传 -1.
     */
    @Throws(JSONException::class)
    fun reportResPulled(resId: String, resType: String, milliseconds: Int)

    /**
     * 上报资源被下载
     * @param resId String 指定的资源Id
     * @param resType String 指定的资源类型。
     * @param milliseconds Int 本次拉取资源消耗的时长。毫秒。不上报消耗时长传 -1.
     */
    @Throws(JSONException::class)
    fun reportResDownloaded(resId: String, resType: String, milliseconds: Int)

    /**
     * 上报资源被加载使用
     * @param resId String 指定的资源Id
     * @param resType String 指定的资源类型。
     * @param milliseconds Int 本次拉取资源消耗的时长。毫秒。不上报消耗时长传 -1.
     */
    @Throws(JSONException::class)
    fun reportResLoaded(resId: String, resType: String, milliseconds: Int)

    /**
     * 删除指定资源
     */
    fun deleteRes(res: IRes)

    /**
     * 删除指定资源
     */
    fun deleteRes(resId: String)

    /**
     * 删除指定资源，可以选择是否延迟删除，仅缓存空间触发的删除遵循延迟删除策略
     */
    fun deleteResWithDelayOption(resId: String, isCacheSizeQuotaTriggered: Boolean = false)

    /**
     * The task id is a Long here, as in getSpecific and loadSpecific, while IRes.taskId is a
     * nullable String.
     */
    fun deleteSpecificTaskRes(resId: String, taskId: Long)

    /**
     * 删除所有的缓存资源
     */
    fun deleteAll()

    fun setRemoteLoadInterceptor(interceptor: IRemoteLoadInterceptor)

    /**
     * Takes no argument, unlike setRemoteLoadInterceptor, so callers cannot pick which interceptor
     * to remove.
     */
    fun clearRemoteLoadInterceptor()

    /**
     * 主动请求全量资源配置，调用后不会马上返回。同一个时刻只会进行一次全量更新。
     */
    fun requestFullRemoteResConfig(listener: FullReqResultListener? = null)

    /**
     * 请求指定的资源的为配置。返回是异步的。
     */
    fun fetchResConfig(resId: String, callback: IResCallback?)

    fun getLastFullRequestServerTime(): Long

    /**
     * 上次请求服务器时间，时间用long型表示
     */
    fun getLastRequestServerTime(resId: String): Long

    /**
     * 表达式的命中标签
     */
    fun getHitSubTaskTags(): String

    fun getFetchedResConfig(resId: String): IRes?

    fun setFullResConfigUpdateListener(listener: FullReqResultListener?)

    /**
     * Takes an IRes rather than a resId, so a result of get, getSpecific or getFetchedResConfig
     * can be passed straight in.
     */
    fun isResFileValid(res: IRes): Boolean

    /**
     * Unlike the batch methods, which take a Set, this takes a List, so the signature does not
     * remove duplicate ids.
     */
    fun requestMultiRemoteResConfig(resIds: List<String>, listener: MultiKeysReqResultListener)

    /**
     * Only userId is required. Name, description and listener default to null, and a call without
     * a listener has nowhere to deliver its result.
     */
    fun addUserToExperienceList(
        userId: String,
        experienceName: String? = null,
        experienceDescription: String? = null,
        listener: AddExperienceListResultListener? = null
    )
}
