/*
 * Carries one loadLatest request from the hub back to JS. While the download runs, each progress
 * value is broadcast as a ShiplyDownloadProgress device event. When it finishes, the stored
 * promise is resolved with a map of isSuccess, resModel and error.
 */
package com.bravovia

import com.facebook.common.logging.FLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl.Companion.TAG
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl.Companion.resToMap
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResLoadError

class LoadLatestCallback(
    private val module: ShiplyReactNativeUpgradeModuleImpl,
    private val promise: Promise?
    ) : IResCallback {

    override fun onProgress(progress: Float) {
        FLog.d(TAG, "loadLatest onProgress " + progress)
        // The event carries only the progress number and no resId, so every listener on the JS
        // side receives it.
        module.reactContext
            .getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("ShiplyDownloadProgress", progress.toDouble())
    }

    override fun onComplete(isSuccess: Boolean, res: IRes?, error: IResLoadError) {
        FLog.d(TAG, "loadLatest isSuccess $isSuccess, res = $res, error = $error")
        val response = Arguments.createMap()
        response.putBoolean("isSuccess", isSuccess)
        // resModel is null when the hub passes a null res.
        response.putMap("resModel", resToMap(res))
        // error is filled even when isSuccess is true, because onComplete always receives an
        // IResLoadError, so JS should check isSuccess first.
        response.putMap("error", Arguments.createMap().apply {
            putInt("code", error.code())
            putString("msg", error.message())
        })

        promise?.resolve(response)
    }

}
