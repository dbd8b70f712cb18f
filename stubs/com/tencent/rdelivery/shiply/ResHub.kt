// Stand-in for the hub of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) makes in
// initReshub. No delivery server is reached: the hub holds the bundles recorded in the store it is
// given (the module's saved bundle of each resource id) and answers from them, and a remote check
// finds nothing newer.
// This file lies outside a reshub/ folder because the left-out pattern of the SDK's partial copy
// (com/tencent/rdelivery/reshub/**) would leave it out too.
package com.tencent.rdelivery.reshub.core

import android.content.SharedPreferences
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.IResLoadError
import org.json.JSONObject

class ResHub(private val store: SharedPreferences) : IResHub {

    /** The saved bundle of resId (its version and file), or null when none was saved. */
    override fun getFetchedResConfig(resId: String): IRes? {
        val info = store.getString(ShiplyReactNativeUpgradeModuleImpl.getBundleInfoKey(resId), null) ?: return null
        val json = JSONObject(info)
        return ResConfig(resId, json.optDouble("resVersion", 0.0).toLong(), localPath = json.optString("jsBundlePath"))
    }

    /** Completes at once: with the held bundle, or as a failure (code 404) when none is held. */
    override fun loadLatest(resId: String, callback: IResCallback?) {
        val res = getFetchedResConfig(resId)
        callback?.onComplete(res != null, res, object : IResLoadError {
            override fun code() = if (res != null) 0 else 404

            override fun message() = if (res != null) null else "no resource $resId"
        })
    }

    /** The remote configuration holds nothing newer, so the request succeeds with what is held. */
    override fun checkRemoteNewVersion(resId: String, listener: FullReqResultListener) {
        listener.onSuccess()
    }
}
