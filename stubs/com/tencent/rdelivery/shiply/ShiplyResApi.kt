// Stand-in for the part of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) uses;
// the partial copy of the SDK in src/main/java/com/tencent/rdelivery stays out of the build.
// This file lies outside a reshub/ folder because the left-out pattern of that partial copy
// (com/tencent/rdelivery/reshub/**) would leave it out too.
// The resource, the hub that hands resources out, and its callbacks.
package com.tencent.rdelivery.reshub.api

import com.tencent.rdelivery.listener.FullReqResultListener

/** One delivered resource. */
interface IRes {
    val resId: String
    val version: Long
    val taskId: String?
    val size: Long
    val md5: String?
    val localPath: String
    val fileExtra: String?
}

/** Why a load failed. */
interface IResLoadError {
    fun code(): Int

    fun message(): String?
}

/** The progress and end of one load. */
interface IResCallback {
    fun onProgress(progress: Float)

    fun onComplete(isSuccess: Boolean, res: IRes?, error: IResLoadError)
}

/** The hub that loads resources by id. */
interface IResHub {
    fun loadLatest(resId: String, callback: IResCallback?)

    fun getFetchedResConfig(resId: String): IRes?

    fun checkRemoteNewVersion(resId: String, listener: FullReqResultListener)
}

/** The hub's settings; the module only holds a reference to them. */
class ResHubParams
