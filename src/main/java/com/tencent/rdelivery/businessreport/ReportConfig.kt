/*
 * Holds the batch size, submit delay and per-key sampling settings for reporting. A JSON string
 * can build it, toJson writes it back in the same key names, and update merges new values, so
 * these settings can be stored and restored.
 */
package com.tencent.rdelivery.businessreport

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 封装上报的配置
 */
internal class ReportConfig {

    /**
     * 每次上报的最大条数
     */
    var maxBatchSize: Int = 10

    /**
     * 提交上报请求前的时间间隔
     */
    var reportDelay: Long = 5 * 1000

    /**
     * 上报采样配置，key 到采样值的映射
     */
    var samplingMap: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    constructor()

    /**
     * Keys missing from the JSON keep their defaults; if anything throws, parsing stops and fields
     * read before the error keep their new values.
     */
    constructor(jsonString: String) {
        try {
            val configObject = JSONObject(jsonString)
            this.maxBatchSize = configObject.optInt("maxBatchSize", this.maxBatchSize)
            this.reportDelay = configObject.optLong("reportDelay", this.reportDelay)
            configObject.optJSONObject("samplingMap")?.also {
                val keys = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    samplingMap[key] = it.getString(key)
                }
            }
        } catch (t: Throwable) {
            // do nothing
        }
    }

    fun toJson(): String {
        val configObject = JSONObject().apply {
            this.put("maxBatchSize", maxBatchSize)
            this.put("reportDelay", reportDelay)
            this.put("samplingMap", JSONObject(samplingMap.toMap()))
        }
        return configObject.toString()
    }

    /**
     * Only positive numbers replace the current ones; for example, update(0, 3000, emptyMap())
     * changes reportDelay to 3000 and leaves the other settings.
     */
    fun update(newMaxBatchSize: Int?, newReportDelay: Int?, newSamplingMap: Map<String, String>?) {
        this.maxBatchSize =
            if (newMaxBatchSize != null && newMaxBatchSize > 0) newMaxBatchSize else this.maxBatchSize
        this.reportDelay =
            if (newReportDelay != null && newReportDelay > 0) newReportDelay.toLong() else this.reportDelay
        if (newSamplingMap != null && newSamplingMap.isNotEmpty()) {
            // Clearing first means a non-empty new map replaces the old entries entirely instead
            // of merging with them.
            this.samplingMap.clear()
            this.samplingMap.putAll(newSamplingMap)
        }
    }
}
