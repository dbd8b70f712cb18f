/*
 * Runs processors one at a time. start adds the injected processors, sorts the list and calls
 * next, which advances a shared index and hands the request to the processor there.
 */
package com.tencent.rdelivery.reshub.processor

import com.tencent.rdelivery.reshub.core.ResHubCenter
import com.tencent.rdelivery.reshub.core.ResLoadRequest
import com.tencent.rdelivery.reshub.util.safeProceed

open class ProcessorChain {

    private val processors = mutableListOf<AbsProcessor>()

    /**
     * Starts at -1 so the first next runs index 0; past the end, or after end clears the list,
     * next does nothing.
     */
    private var index = -1

    fun addProcessor(processor: AbsProcessor) {
        processors.add(processor)
    }

    fun addProcessorList(processorList: List<AbsProcessor>) {
        processors.addAll(processorList)
    }

    fun start(req: ResLoadRequest) {
        processors.addAll(ResHubCenter.injectedProcessor)
        processors.sort()
        next(req)
    }

    open fun next(req: ResLoadRequest) {
        if (++index >= processors.size) {
            return
        }

        safeProceed(processors[index], req, this)
    }

    open fun end() {
        processors.clear()
    }
}
