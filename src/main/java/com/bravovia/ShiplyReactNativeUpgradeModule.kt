/*
 * Exposes a native module to React Native JavaScript under the name held in NAME. Most bridged
 * methods forward their arguments unchanged to one shared impl object and return what it returns.
 * When a method has a promise, JS gets its result through that promise. multiply computes its
 * answer here. addListener and removeListeners do nothing.
 */
package com.bravovia

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import org.json.JSONException

@ReactModule(name = ShiplyReactNativeUpgradeModule.NAME)
class ShiplyReactNativeUpgradeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Built once per module instance from the same React context; every delegating method below
   * calls this one object.
   */
  private val impl = ShiplyReactNativeUpgradeModuleImpl(reactContext)

  /**
   * Returns NAME, which must match the name in the ReactModule annotation, because React Native
   * registers the module for JS under this string.
   */
  override fun getName(): String {
    return NAME
  }

  // Example method
  @ReactMethod
  fun multiply(a: Double, b: Double, promise: Promise?) {
    // Computed locally without impl; a null promise means the product is silently dropped. For
    // example, multiply(2.0, 3.0) resolves 6.0.
    promise?.resolve(a * b)
  }
  
  /**
   * Gives JS event-emitter subscriptions a native method to call; no listener state is kept.
   */
  @ReactMethod
  fun addListener(eventName: String?) {
    // Intentionally left empty.
  }
  
  /**
   * count is ignored; addListener records nothing, so there is no count to decrease.
   */
  @ReactMethod
  fun removeListeners(count: Double) {
    // Intentionally left empty.
  }
  
    /**
     * 初始化RNShiplyCenter，注意！！！：必须在其他RN模块最前面调用
     */
    @ReactMethod
    fun initReshubCenter(reshubParams: ReadableMap?) = impl.initReshubCenter(reshubParams)

    /**
     * 初始化ResHub
     */
    @ReactMethod
    fun initReshub(appId: String?, appSecret: String?, env: String?) = impl.initReshub(appId, appSecret, env)

    /**
     * JS 主动 check 某个 bundle (appId) 是否有最新版本更新
     */
    @ReactMethod
    fun checkRemoteNewVersion(
        appId: String?,
        forceRequestRemoteConfig: Boolean,
        promise: Promise?
    ) = impl.checkRemoteNewVersion(appId, forceRequestRemoteConfig, promise)

    /**
     * 加载最新 bundle
     */
    @ReactMethod
    fun loadLatest(appId: String?, useSync: Boolean, promise: Promise?) =
        impl.loadLatest(appId, useSync, promise)

    /**
     * 查看本地最新 bundle
     */
    @ReactMethod
    fun getLatest(appId: String?, promise: Promise?) = impl.getLatest(appId, promise)

    /**
     * 保存 bundle 信息
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun saveBundleInfo(appId: String?, resVersion: Double?, filePath: String?) =
        impl.saveBundleInfo(appId, resVersion, filePath)

    /**
     * 保存 bundle 信息
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun saveNewBundleInfo(map: ReadableMap?) = impl.saveNewBundleInfo(map)

    /**
     * Takes a promise so the saved information for appId can be handed back to JS asynchronously.
     */
    @ReactMethod
    fun getSaveBundleInfo(appId: String?, promise: Promise?) =
        impl.getSaveBundleInfo(appId, promise)

    /**
     * Has no promise, so JS receives no confirmation or error from this call.
     */
    @ReactMethod
    fun clearBundleInfo(appId: String?) = impl.clearBundleInfo(appId)

    /**
     * 获取当前bundle版本
     */
    @ReactMethod
    fun getCurrentBundleVersion(resId: String?, promise: Promise?) = impl.getCurrentBundleVersion(resId, promise)

    /**
     * 主动上报 resource 已被下载
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun reportResDownloaded(appId: String?, taskId: String?, resVersion: Double?) = impl.reportResDownloaded(appId, taskId, resVersion)

    /**
     * 主动上报 resource 已被拉取
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun reportResPulled(appId: String?, taskId: String?, resVersion: Double?) = impl.reportResPulled(appId, taskId, resVersion)

    /**
     * 主动上报 resource 已被加载
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun reportResLoaded(appId: String?, taskId: String?, resVersion: Double?) = impl.reportResLoaded(appId, taskId, resVersion)

    /**
     * 重启 JS
     */
    @ReactMethod
    fun restartRNModule(appId: String?, promise: Promise?) = impl.restartRNModule(appId, promise)

    /**
     * NAME is a compile-time constant so it can appear inside the ReactModule annotation as well
     * as in getName.
     */
    companion object {
    const val NAME = "ShiplyReactNativeUpgrade"
  }
}
