/*
 * Connects the JS upgrade API to a resource hub and to a private SharedPreferences file.
 * initReshub must run first: it builds the hub over that file. Until then resHub is null, and the
 * load and check calls do nothing and leave their promises unresolved. Load and check calls hand
 * the hub a LoadLatestCallback or CheckRemoteNewVersionListener, which resolves the JS promise. JS
 * records the chosen bundle with saveBundleInfo or saveNewBundleInfo, and the static
 * getJSBundleFilePath reads that same record when the host starts.
 */
package com.bravovia

import android.content.Context
import com.facebook.common.logging.FLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.ResHubParams
import com.tencent.rdelivery.reshub.core.ResHub
import org.json.JSONObject
import unnamed.DispatchRunnable13
import unnamed.TextBuildUtils

private const val JS_BUNDLE_PATH = "jsBundlePath"

class ShiplyReactNativeUpgradeModuleImpl(val reactContext: ReactApplicationContext) {
    /**
     * Null until initReshub runs. CheckRemoteNewVersionListener reads it through the module to
     * fetch the config once a check succeeds.
     */
    var resHub: IResHub? = null
    var resHubParams: ResHubParams? = null

    init {
        FLog.w(TAG, "create ShiplyReactNativeUpgradeModuleImpl: source = oldArch")
    }

    fun loadLatest(resId: String, promise: Promise) {
        resHub?.loadLatest(resId, LoadLatestCallback(this, promise))
    }

    fun getFetchedResConfig(resId: String): WritableMap? {
        // Null when no hub exists yet or when it has no fetched config for resId.
        return resToMap(resHub?.getFetchedResConfig(resId))
    }

    fun checkRemoteNewVersion(resId: String, promise: Promise) {
        resHub?.checkRemoteNewVersion(resId, CheckRemoteNewVersionListener(this, resId, promise))
    }

    /** Keeps the hub's settings; the hub itself comes from initReshub. */
    fun initReshubCenter(reshubParams: ReadableMap?) {
        FLog.d(TAG, "initReshubCenter: $reshubParams")
        resHubParams = ResHubParams()
    }

    /**
     * The hub answers the load and check calls below from the bundles saved in this module's store
     * (the ResHub service itself is not part of this build).
     */
    fun initReshub(appId: String?, appSecret: String?, env: String?) {
        FLog.w(TAG, "initReshub: appId = $appId, env = $env")
        resHub = ResHub(prefs())
    }

    fun checkRemoteNewVersion(appId: String?, forceRequestRemoteConfig: Boolean, promise: Promise?) {
        val resId = appId ?: ""
        resHub?.checkRemoteNewVersion(resId, CheckRemoteNewVersionListener(this, resId, promise))
    }

    fun loadLatest(appId: String?, useSync: Boolean, promise: Promise?) {
        resHub?.loadLatest(appId ?: "", LoadLatestCallback(this, promise))
    }

    /** Resolves the locally fetched config of appId, or null when there is none. */
    fun getLatest(appId: String?, promise: Promise?) {
        promise?.resolve(getFetchedResConfig(appId ?: ""))
    }

    /** Records the bundle that getJSBundleFilePath hands to the host on the next start. */
    fun saveBundleInfo(appId: String?, resVersion: Double?, filePath: String?) {
        val info = JSONObject()
        info.put("appId", appId)
        info.put("resVersion", resVersion)
        info.put(JS_BUNDLE_PATH, filePath)
        // Stored under getBundleInfoKey(appId), so each appId keeps one record and a new save
        // replaces the old one. apply writes to disk asynchronously.
        prefs().edit().putString(getBundleInfoKey(appId), info.toString()).apply()
    }

    /** The same record from a JS map; its appId names the entry. */
    fun saveNewBundleInfo(map: ReadableMap?) {
        if (map == null) {
            return
        }
        val appId = if (map.hasKey("appId")) map.getString("appId") else null
        // The whole map becomes the record. It must carry a jsBundlePath entry for
        // getJSBundleFilePath to find a path, and a resVersion entry for getCurrentBundleVersion
        // to report one.
        prefs().edit().putString(getBundleInfoKey(appId), JSONObject(map.toHashMap()).toString()).apply()
    }

    fun getSaveBundleInfo(appId: String?, promise: Promise?) {
        // Resolves the raw JSON string of the record, or null when nothing is saved.
        promise?.resolve(prefs().getString(getBundleInfoKey(appId), null))
    }

    fun clearBundleInfo(appId: String?) {
        prefs().edit().remove(getBundleInfoKey(appId)).apply()
    }

    /** The resVersion of the saved bundle, or -1 when none is saved. */
    fun getCurrentBundleVersion(resId: String?, promise: Promise?) {
        val bundleInfo = prefs().getString(getBundleInfoKey(resId), null)
        var version = -1.0
        try {
            if (bundleInfo != null) {
                // For example, a record {"resVersion":3} resolves 3.0. A record without
                // resVersion, or one that fails to parse, resolves -1.0.
                version = JSONObject(bundleInfo).optDouble("resVersion", -1.0)
            }
        } catch (e: Exception) {
            FLog.e(TAG, "parse bundleInfo error", e)
        }
        promise?.resolve(version)
    }

    // The ResHub service that takes these reports is not part of this build; they are logged.
    fun reportResDownloaded(appId: String?, taskId: String?, resVersion: Double?) {
        FLog.d(TAG, "reportResDownloaded: $appId, $taskId, $resVersion")
    }

    fun reportResPulled(appId: String?, taskId: String?, resVersion: Double?) {
        FLog.d(TAG, "reportResPulled: $appId, $taskId, $resVersion")
    }

    fun reportResLoaded(appId: String?, taskId: String?, resVersion: Double?) {
        FLog.d(TAG, "reportResLoaded: $appId, $taskId, $resVersion")
    }

    /** Reloads the JS from the saved bundle of appId, on the UI thread. */
    fun restartRNModule(appId: String?, promise: Promise?) {
        UiThreadUtil.runOnUiThread(DispatchRunnable13(this, 8, appId, promise))
    }

    /**
     * Uses the same file name that getJSBundleFilePath opens, so the records written here are the
     * ones read at start-up. The hub is also built on this file.
     */
    private fun prefs() = reactContext.getSharedPreferences(SIMPLE_CLASS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val SIMPLE_CLASS_NAME = "ShiplyReactNativeUpgrade"
        internal const val TAG = SIMPLE_CLASS_NAME + "ModuleImpl"
        private const val KEY_BUNDLE_INFO = "curBundleInfo"

        // Flattens a hub resource into the map JS receives. version and size are cut to Int, and
        // originLocalPath is set only when res is a ResConfig; otherwise it is null.
        @JvmStatic
        fun resToMap(res: IRes?): WritableMap? {
            if (res == null) {
                return null
            }

            val map = Arguments.createMap()
            map.putString("resId", res.resId)
            map.putInt("resVersion", res.version.toInt())
            map.putString("taskId", res.taskId)
            map.putInt("resSize", res.size.toInt())
            map.putString("resMd5", res.md5)
            map.putString("localPath", res.localPath)
            map.putString("originLocalPath", (res as? ResConfig)?.originLocal)
            map.putString("fileExtra", res.fileExtra)
            return map
        }

        fun getBundleInfoKey(bundleType: String?): String {
            // For example, null gives curBundleInfo and "main" gives curBundleInfo_main, so calls
            // without an appId all share the default record.
            return if (bundleType.isNullOrEmpty()) {
                KEY_BUNDLE_INFO
            } else "curBundleInfo_$bundleType"
        }

        // Static and Context-based, so the host can ask for the bundle path before any module
        // instance exists.
        @JvmStatic
        fun getJSBundleFilePath(context: Context, bundleType: String?): String? {
            val sp = context.getSharedPreferences(SIMPLE_CLASS_NAME, Context.MODE_PRIVATE)

            val spKey = getBundleInfoKey(bundleType)
            val bundleInfo = sp.getString(spKey, null)
                ?: // No bundleInfo
                return null

            var filePath: String? = null
            try {
                // optString with a null fallback yields null when the record has no jsBundlePath.
                // A parse error also leaves filePath null.
                filePath = JSONObject(bundleInfo).optString(JS_BUNDLE_PATH, null)
            } catch (e: Exception) {
                FLog.e(TAG, "parse bundleInfo error", e)
            }
            FLog.d(TAG, "getJSBundleFilePath,spKey = $spKey, path = $filePath")
            // A null path skips the file check and is returned as null. Only a set path that
            // TextBuildUtils.fileExists rejects is dropped here.
            if (filePath != null && !TextBuildUtils.fileExists(filePath)) {
                // No bundle file
                FLog.e(TAG, "getJSBundleFilePath, bundlePath not exists")
                return null
            }
            return filePath
        }
    }
}
