/*
 * Final step of the config-only chain. It reports progress 1 and hands the fetched config to
 * GlobalLoadingTask, or null with error 1004 when none was fetched, then ends the chain.
 */
package com.tencent.rdelivery.reshub.processor

import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.core.GlobalLoadingTask
import com.tencent.rdelivery.reshub.core.ResLoadRequest
import com.tencent.rdelivery.reshub.report.ErrorInfo

class ReturnFetchedConfigProcessor : AbsProcessor() {

    private fun deliverConfig(request: ResLoadRequest, config: ResConfig?, chain: ProcessorChain) {
        GlobalLoadingTask.instance.onConfigFetched(request, config)
        // Ending here clears the chain's processors, so no later step runs after delivery.
        chain.end()
    }

    override val priority: Int
        get() = PRIORITY_200


    override fun proceed(req: ResLoadRequest, chain: ProcessorChain) {
        val resConfig = req.resConfig
        if (resConfig == null) {
            reportFetchError(req)
            deliverConfig(req, null, chain)
            return
        }
        onProgress(
            1,
            req, null
        )
        resConfig.local = ""
        deliverConfig(req, resConfig, chain)
    }

    /**
     * Failure is reported with the same progress value 1 as success, but carries code 1004.
     */
    private fun reportFetchError(request: ResLoadRequest) {
        val errorInfo = ErrorInfo()
        errorInfo.apply {
            errorCode = 1004
        }
        onProgress(
            1,
            request, errorInfo
        )
    }
}
