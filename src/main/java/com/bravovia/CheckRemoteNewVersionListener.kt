/*
 * Turns the hub's answer to a check-for-update request into a resolved JS promise. On failure it
 * reports error code -1 with the hub's reason. On success it reads the fetched config for resId
 * and returns it as resModel.
 */
package com.bravovia

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl.Companion.resToMap
import com.tencent.rdelivery.listener.FullReqResultListener

class CheckRemoteNewVersionListener(
    private val module: ShiplyReactNativeUpgradeModuleImpl,
    private val resId: String,
    private val promise: Promise?
    ) : FullReqResultListener {

    override fun onFail(reason: String) {
        val response = Arguments.createMap()
        response.putBoolean("isSuccess", false)
        response.putMap("error", Arguments.createMap().apply {
            putInt("code", -1)
            putString("msg", reason)
        })
        // Failure still resolves rather than rejects, so JS must test isSuccess instead of
        // catching.
        promise?.resolve(response)
    }

    override fun onSuccess() {
        val res = module.resHub?.getFetchedResConfig(resId);

        val response = Arguments.createMap()
        response.putBoolean("isSuccess", true)
        // resModel is null when resHub is null or holds no fetched config for resId.
        response.putMap("resModel", resToMap(res))
        promise?.resolve(response)
    }

}
