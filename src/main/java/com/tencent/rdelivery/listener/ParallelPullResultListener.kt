package com.tencent.rdelivery.listener

import com.tencent.rdelivery.data.RDeliveryData

/**
 * Reports the outcome of several pulls run together, with each result keyed by a string.
 */
interface ParallelPullResultListener {

    // value of result map is RDeliveryData
    fun onSuccess(results: Map<String, RDeliveryData>)

    fun onFail(error: String)
}
