/*
 * Reports one performance event when run, and only if PerformanceReporter.shouldReport accepts its
 * params and an ApplicationReporter listener is set. Otherwise run does nothing.
 */
package com.quavonor;

import com.garteria.PLog;
import com.norvenex.transport.PerformanceReporter;

import java.util.Map;

import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.reporter.ApplicationReporterListener;
import cybemex.project.common.utils.ReportUtils;

import org.json.JSONObject;

public final class PerfReportTask implements Runnable {

    public final Map params;
    public final String eventName;

    public PerfReportTask(Map params, String eventName) {
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        Map params = this.params;
        if (PerformanceReporter.shouldReport(params)) {
            ApplicationReporterListener listener = ApplicationReporter.listener;
            if (listener != null) {
                PLog.debug("perf_", "perf_" + params.toString());
                String event = this.eventName;
                // Names starting with "perf_" are sent with the params as a JSON object through
                // ReportUtils. Any other name goes to the listener by name alone, without params.
                if (event.startsWith("perf_")) {
                    ReportUtils.INSTANCE.perfReport(event, new JSONObject(params));
                } else {
                    listener.onReport(event);
                }
            }
        }
    }
}
