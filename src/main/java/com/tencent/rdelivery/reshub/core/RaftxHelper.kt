package com.tencent.rdelivery.reshub.core

import android.content.Context
import com.tencent.raft.measure.RAFTMeasure
import com.tencent.raft.measure.config.RAFTComConfig

/**
 * Reports SDK initialization to RAFTMeasure under a fixed SDK name and version, sending whether it
 * succeeded and the time it took.
 */
internal object RaftxHelper {
    private const val sdkName = "Reshub-Android"
    private const val sdkVersion = "1.8.23-RC01"
    private const val initCostKey = "init_cost"
    private const val initSuccessKey = "init_success"

    private val config = RAFTComConfig(sdkName, sdkVersion)

    fun reportInit(context: Context, success: Boolean, cost: Long) {
        // Crash monitoring is switched on at every call, before the two metrics are sent.
        RAFTMeasure.enableCrashMonitor(context, config)
        RAFTMeasure.reportSuccess(context, config, initSuccessKey, success)
        RAFTMeasure.reportAvg(context, config, initCostKey, cost)
    }

}
