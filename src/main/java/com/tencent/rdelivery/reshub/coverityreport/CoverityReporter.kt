/*
 * Decides, per resource and stage, whether to send business events through RDelivery, and records
 * what was decided. Each public report method loads the resource's CoverityInfo and passes that
 * stage's stored task, version and time to shouldReport. Only when shouldReport returns true does
 * the method update that stage's fields and save the record.
 */
package com.tencent.rdelivery.reshub.coverityreport

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.reshub.LogDebug
import java.util.Calendar

class CoverityReporter(val storage: IRStorage, val delivery: RDelivery?) {

    private val logTag = "CoverityReporter"

    private val pullReportEvent = "rn-pull"
    private val downloadReportEvent = "rn-download"
    private val loadReportEvent = "rn-load"
    private val pullSuccessEvent = "rn-pull-s"
    private val downloadSuccessEvent = "rn-download-s"
    private val loadSuccessEvent = "rn-load-s"
    private val taskIdKey = "task_id"
    private val resVerKey = "res_ver"

    /**
     * Repeating the same task and version on the same day changes nothing and writes nothing. A
     * new task or version, or the first repeat on a later day, refreshes loadTime and saves.
     */
    fun reportResLoaded(resId: String, taskId: String, resVer: Int) {
        CoverityInfo.load(storage, resId).apply {
            if (shouldReport(taskId, resVer, lastLoadReportTaskId, loadVer, loadTime, { t, ver ->
                    reportEvent(loadReportEvent, t, ver)
                }, { t, ver -> reportEvent(loadSuccessEvent, t, ver) })) {
                // An empty task id with version 0 clears the whole record, pull and download
                // fields included, instead of storing blank values.
                if (taskId.isEmpty() && resVer == 0) {
                    reset()
                } else {
                    this.lastLoadReportTaskId = taskId
                    this.loadVer = resVer
                    this.loadTime = System.currentTimeMillis()
                }
                CoverityInfo.save(storage, resId, this)
            }
        }
    }

    fun reportResPulled(resId: String, taskId: String, resVer: Int) {
        CoverityInfo.load(storage, resId).apply {
            if (shouldReport(taskId, resVer, lastPullReportTaskId, pullVer, pullTime, { t, ver ->
                    reportEvent(pullReportEvent, t, ver)
                }, { t, ver -> reportEvent(pullSuccessEvent, t, ver) })) {
                // The same rule as the load path applies here: a blank call clears every stage,
                // not only pull.
                if (taskId.isEmpty() && resVer == 0) {
                    reset()
                } else {
                    this.lastPullReportTaskId = taskId
                    this.pullVer = resVer
                    this.pullTime = System.currentTimeMillis()
                }
                CoverityInfo.save(storage, resId, this)
            }
        }
    }

    fun reportResDownloaded(resId: String, taskId: String, resVer: Int) {
        CoverityInfo.load(storage, resId).apply {
            if (shouldReport(taskId, resVer, lastDownloadReportTaskId, downloadVer, downloadTime, { t, ver ->
                    reportEvent(downloadReportEvent, t, ver)
                }, { t, ver -> reportEvent(downloadSuccessEvent, t, ver) })) {
                if (taskId.isEmpty() && resVer == 0) {
                    reset()
                } else {
                    this.lastDownloadReportTaskId = taskId
                    this.downloadVer = resVer
                    this.downloadTime = System.currentTimeMillis()
                }
                CoverityInfo.save(storage, resId, this)
            }
        }
    }

    // A changed task or version fires both callbacks; an unchanged one fires only the
    // second callback, and only when the recorded time lies on an earlier day.
    private fun shouldReport(
        taskId: String, resVer: Int, recordTaskId: String, recordVer: Int, recordTime: Long,
        onlyFailed: (taskId: String, resVer: Int) -> Unit, onlySuccess: (taskId: String, resVer: Int) -> Unit
    ): Boolean {
        // Suppose the record holds ("t1", 3) from yesterday. A call with ("t1", 3) makes sameTask
        // true, so only the success callback runs, and the method returns true. A call with ("t2",
        // 3) runs both callbacks. A stored time of 0 means a repeat never reports.
        val sameTask = taskId == recordTaskId && resVer == recordVer
        val reportFirst = !sameTask
        val reportSecond = !sameTask || (recordTime != 0L && !isSameDay(recordTime))
        if (reportFirst) {
            onlyFailed.invoke(taskId, resVer)
        }
        if (reportSecond) {
            onlySuccess.invoke(taskId, resVer)
        }
        return reportFirst || reportSecond
    }

    private fun isSameDay(timeMillis: Long): Boolean {
        val calendar1: Calendar = Calendar.getInstance().apply {
            this.timeInMillis = System.currentTimeMillis()
        }
        val calendar2: Calendar = Calendar.getInstance().apply {
            this.timeInMillis = timeMillis
        }
        // Year and day of year are compared in the default time zone. A record made at 23:59 and a
        // call at 00:01 therefore fall on different days.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    private fun reportEvent(eventType: String, taskId: String, resVer: Int) {
        // A blank task and version send and log nothing, even though shouldReport may still have
        // returned true and the caller still saves or resets.
        if (taskId.isEmpty() && resVer == 0) {
            return
        }
        val eventMap = mapOf(taskIdKey to taskId, resVerKey to resVer.toString())
        // With a null delivery nothing is sent, but the log line is still written and the caller
        // still updates storage.
        delivery?.reportBusinessEvent(eventType, params = eventMap)
        LogDebug.i(logTag, "eventReport, Report event: $eventType with params: $eventMap")
    }

}
