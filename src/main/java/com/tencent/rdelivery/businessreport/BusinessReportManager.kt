/*
 * Collects business events, samples them, stores each one as JSON in per-instance storage, and
 * uploads them in batches. addReportEvent samples and builds an EventMsg. postEventMsg saves it on
 * an IO task and schedules reportRunnable on the main looper, which moves the work to
 * triggerBatchReport on another IO task. triggerBatchReport loads a bounded batch, bumps the
 * stored retry counts and sends the batch on a network task. The listener then deletes the sent
 * events and reschedules. Events and the saved ReportConfig share one storage, and
 * batchReportInProgress keeps a second batch from starting while one is in flight.
 */
package com.tencent.rdelivery.businessreport

import android.os.Handler
import android.os.Looper
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask.Priority
import com.tencent.raft.standard.task.IRTask.Task
import com.tencent.raft.standard.task.IRTask.TaskType
import com.tencent.rdelivery.DependencyInjector
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.buildLogTag
import java.util.UUID
import kotlin.random.Random
import org.json.JSONObject

internal class BusinessReportManager(
    private val dependencyInjector: DependencyInjector,
    private val setting: RDeliverySetting
) {

    /**
     * Holds the event entries, keyed by EventMsg.getKey(), plus one config entry under
     * reportConfigKey; every key scan must skip that config key.
     */
    private var eventMsgStorage: IRStorage
    private var reportConfigKey: String
    private var reportConfig: ReportConfig
    /**
     * Cleared on each exit of a batch: the empty-events path, onFail and onSuccess.
     */
    @Volatile
    private var batchReportInProgress = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted on the main looper only for timing; the storage and network work runs on IO tasks.
     */
    private val reportRunnable = object : Runnable {
        override fun run() {
            setting.logger?.d(buildLogTag("RDelivery_BRManager", setting.extraTagStr), "reportRunnable called")
            dependencyInjector.taskInterface.startTask(
                TaskType.IO_TASK,
                object : Task("triggerBatchReport", Priority.NORMAL_PRIORITY) {
                    override fun run() {
                        triggerBatchReport()
                    }
                })
        }
    }

    init {
        // The storage name and config key both include the instance identifier, so each RDelivery
        // instance keeps separate events and config.
        eventMsgStorage =
            dependencyInjector.storageFactory.createIRStorage(REPORT_DATA_KEY_PREFIX + setting.generateRDeliveryInstanceIdentifier())
        reportConfigKey = REPORT_CONFIG_KEY_PREFIX + setting.generateRDeliveryInstanceIdentifier()
        val reportConfigStr = eventMsgStorage.getString(reportConfigKey, "")
        // With nothing saved yet, default ReportConfig values are used until the first successful
        // report updates them.
        reportConfig = if (reportConfigStr.isNullOrEmpty()) {
            ReportConfig()
        } else {
            ReportConfig(reportConfigStr)
        }
        // Events left over from an earlier run are first reported 5000 ms after construction.
        mainHandler.postDelayed(reportRunnable, initialReportDelayMs)
        setting.logger?.d("RDelivery_BRManager", "init reportConfig = ${reportConfig.toJson()}")
    }

    private fun saveEventMsg(msg: EventMsg) {
        val key = msg.getKey()
        eventMsgStorage.putString(key, msg.toJsonObject().toString())
    }

    private fun triggerBatchReport() {
        if (batchReportInProgress) {
            setting.logger?.d(
                buildLogTag("RDelivery_BRManager", setting.extraTagStr),
                "triggerBatchReport return for last task not finish "
            )
            return
        }
        batchReportInProgress = true
        // At most getMaxBatchSize() events are sent per batch; the rest wait for a later cycle.
        val events = loadAllEvents(reportConfig.getMaxBatchSize()).toMutableList()
        // 删除重试次数达到 5 次的事件
        events.removeAll {
            // Events are deleted from storage as well as the batch, so they are never loaded
            // again.
            val needRemove = it.getRetryCount() >= 5
            if (needRemove) {
                removeEventMsg(it)
            }
            needRemove
        }
        if (events.isEmpty()) {
            batchReportInProgress = false
            setting.logger?.d(
                buildLogTag("RDelivery_BRManager", setting.extraTagStr),
                "triggerBatchReport return for empty events "
            )
            // 尝试循环
            val allKeys = eventMsgStorage.allKeys() ?: arrayOf()
            // Any key besides the config key means events still remain in storage, for example
            // ones that failed to parse, so another cycle is scheduled.
            val nextLoop = allKeys.any { it != reportConfigKey }
            if (nextLoop) {
                scheduleNextReport()
            }
            return
        }
        val eventNames = events.joinToString(", ") { it.getEventName() }
        setting.logger?.d(
            buildLogTag("RDelivery_BRManager", setting.extraTagStr),
            "Starting batch report for events: $eventNames"
        )
        val sentEvents: List<EventMsg> = events

        // 标记当前发送事件的重试次数（保存副本，发送的事件保持原值）
        for (event in events) {
            // The incremented count only reaches storage. If the app dies or the send fails, the
            // next load sees the higher count, and five such attempts drop the event.
            val retriedEvent = EventMsg(event)
            retriedEvent.setRetryCount(retriedEvent.getRetryCount() + 1)
            saveEventMsg(retriedEvent)
        }
        val listener = object : BusinessReportResultListener {

            // Events stay stored with their raised retry count, so a later cycle can send them
            // again.
            override fun onFail(i: Int, reason: String) {
                setBatchReportInProgress(false)
                // 重试次数不用增加回去
                setting.logger?.d(
                    buildLogTag("RDelivery_BRManager", setting.extraTagStr),
                    "reportBusinessEvent, batch onFail, err: $i, reason: $reason"
                )
            }

            override fun onSuccess(i: Int?, i2: Int?, map: Map<String, String>?) {
                setting.logger?.d(
                    buildLogTag("RDelivery_BRManager", setting.extraTagStr),
                    "reportBusinessEvent, batch onSuccess"
                )
                // The server response can change the reporting delay, batch size or sampling for
                // later cycles.
                updateReportConfig(i, i2, map)
                // 处理成功后，从文件中删除数据
                // 所以成功了就直接删除，不考虑重试次数
                for (event in sentEvents) {
                    // Deleted even when their stored retry count was raised, because success ends
                    // their lifecycle.
                    removeEventMsg(event)
                }
                // Keys are read before the flag is cleared, and a new cycle is scheduled only if
                // events remain.
                val allKeys = eventMsgStorage.allKeys() ?: arrayOf()
                setBatchReportInProgress(false)
                // 调度下次上报
                val nextLoop = allKeys.any { it != reportConfigKey }
                if (nextLoop) {
                    scheduleNextReport()
                }
            }
        }

        // 发送请求
        val request = BusinessReportRequest.create(events, listener, setting)
        dependencyInjector.taskInterface.startTask(
            TaskType.NETWORK_TASK,
            object : Task("reportBusinessEvent", Priority.NORMAL_PRIORITY) {
                override fun run() {
                    BusinessReportRequest.send(
                        request,
                        dependencyInjector.netInterface,
                        setting
                    )
                }
            })
    }

    fun getBatchReportInProgress(): Boolean {
        return batchReportInProgress
    }

    /**
     * Removing first keeps a single pending run. Each new event pushes the report back by
     * getReportDelay(), so a steady stream of events delays the batch.
     */
    private fun scheduleNextReport() {
        mainHandler.removeCallbacks(reportRunnable)
        mainHandler.postDelayed(reportRunnable, reportConfig.getReportDelay())
    }

    fun setBatchReportInProgress(batchReportInProgress: Boolean) {
        this.batchReportInProgress = batchReportInProgress
    }

    fun addReportEvent(
        event: String,
        costTime: Long,
        priority: Int,
        extInfo: Map<String, String>,
        imMode: Boolean,
    ) {
        // Sampling rate comes from the config map. A missing entry, or a value that fails toInt
        // (runCatching leaves 1), keeps every event.
        var count = 1
        runCatching {
            count = reportConfig.getSamplingMap()[event]?.toInt() ?: 1
        }
        var isHitSampling = false
        if (count > 0) {
            // With count 10, randomNum is in 0..9 and only 0 hits, so about 1 in 10 events is
            // kept. A count of 0 or less skips this, so the event is always dropped.
            val randomNum = (0 until count).random(Random)
            isHitSampling = (randomNum == 0)
            setting.logger?.d(
                "RDelivery_BRManager",
                "addReportEvent isHitSampling," + "event = $event, count = $count, randomNum = $randomNum"
            )
        }
        if (!isHitSampling) {
            setting.logger?.d("RDelivery_BRManager", "addReportEvent return for not hit sampling," + "event: $event")
            return
        }
        val msg = EventMsg()
        msg.setEventName(event)
        msg.setUuid(UUID.randomUUID().toString())
        msg.setSystemId(setting.systemId)
        msg.setHostAppVersion(setting.hostAppVersion)
        msg.setAndroidSystemVersion(setting.androidSystemVersion)
        msg.setTimestamp(System.currentTimeMillis())
        msg.setSdkVersion("1.3.38-RC05")
        msg.setNetworkStatus(dependencyInjector.netInterface.getNetworkStatus().value)
        msg.setTimeCost(costTime)
        // Stores the sampling rate, so one kept event of count 10 can stand for about ten
        // occurrences.
        msg.setCount(count)
        msg.setPriority(priority)
        msg.getExtInfo().putAll(extInfo)
        postEventMsg(msg, imMode)
    }

    private fun postEventMsg(msg: EventMsg, imMode: Boolean) {
        setting.logger?.d(buildLogTag("RDelivery_BRManager", setting.extraTagStr), "addReportEvent called")
        dependencyInjector.taskInterface.startTask(
            TaskType.IO_TASK,
            object : Task(
                "addReportEvent",
                Priority.NORMAL_PRIORITY
            ) {
                // The save finishes before a report is scheduled, so the triggered batch can load
                // this event.
                override fun run() {
                    saveEventMsg(msg)
                    // 立即上报模式下马上触发上报，否则按配置延迟调度
                    if (imMode) {
                        // Immediate mode cancels the pending delayed run and reports at once.
                        mainHandler.removeCallbacks(reportRunnable)
                        mainHandler.post(reportRunnable)
                    } else {
                        scheduleNextReport()
                    }
                }
            })
    }

    private fun removeEventMsg(msg: EventMsg) {
        val key = msg.getKey()
        eventMsgStorage.remove(key)
    }

    private fun loadAllEvents(maxEvents: Int): List<EventMsg> {
        val allKeys = eventMsgStorage.allKeys() ?: arrayOf()
        // The sequence is lazy, so after maxEvents entries parse, no further keys are read.
        // Entries that are missing or fail to parse are skipped rather than counted.
        val eventKeys = allKeys.asSequence()
            .filter { it != reportConfigKey && it != null }

        return eventKeys.mapNotNull { key ->
            eventMsgStorage.getString(key, null)?.let { value ->
                runCatching { EventMsg.fromJson(JSONObject(value)) }.getOrNull()
            }
        }.take(maxEvents).toList()
    }

    private fun updateReportConfig(
        cycleReport: Int?,
        firstLogZipTimeInterval: Int?,
        consecutivelySameLog: Map<String, String>?
    ) {
        // The config is written back under reportConfigKey, so the next construction loads the
        // updated values.
        reportConfig.update(cycleReport, firstLogZipTimeInterval, consecutivelySameLog)
        eventMsgStorage.putString(reportConfigKey, reportConfig.toJson())
    }

    companion object {
        private const val REPORT_DATA_KEY_PREFIX = "busi_report_data_"
        private const val REPORT_CONFIG_KEY_PREFIX = "key_report_config_"
        /**
         * Delay before the first report after construction; later delays come from
         * ReportConfig.getReportDelay().
         */
        private const val initialReportDelayMs = 5000L
    }
}
