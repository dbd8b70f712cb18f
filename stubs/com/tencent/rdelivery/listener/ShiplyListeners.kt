// Stand-in for the part of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) uses;
// the partial copy of the SDK in src/main/java/com/tencent/rdelivery stays out of the build.
// The end of a full configuration request.
package com.tencent.rdelivery.listener

interface FullReqResultListener {
    fun onSuccess()

    fun onFail(reason: String)
}
