package com.norvenex.transport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.common.model.action.ReactNativeAppConfig;

/**
 * Collects performance events (slow or sampled API calls, gift phases, image failures) and posts
 * them in batches of up to 10 to the endpoint that the remote config names. Nothing is collected
 * until a remote config enables reporting, and nothing after its ttl runs out. After
 * submit_failure_threshold failed posts in a row, posting pauses for submit_pause_ms.
 * PerformanceReportTask does the flushing, ConfigFetchTask the config fetch, PerformanceHttpClient
 * the HTTP.
 */
public class PerformanceReporter {

    public interface ElapsedRealtimeClock {
        long elapsedRealtime();
    }

    public interface DirectPoster {
        HttpResult post(String body, String url) throws IOException;
    }

    public interface ConfigFetcher {
        HttpResult fetch(String url) throws IOException;
    }

    /** A receiver of the events that are not posted directly. */
    public interface Sender {
    }

    public static final class HttpResult {
        public final boolean success;
        public final int code;
        public final String body;

        public HttpResult(boolean success, int code, String body) {
            this.success = success;
            this.code = code;
            this.body = body;
        }
    }

    /** The perf_reporting section of the app config, as the server sends it. */
    public static final class RemoteConfig {
        public final long configVersion;
        public final boolean enabled;
        public final double sampleRate;
        public final boolean analyticsSubmitEnabled;
        public final boolean directSubmitEnabled;
        public final long flushIntervalMs;
        public final int maxEventsPerMinute;
        public final long ttlSeconds;
        public final double healthySampleRate;
        public final long apiSlowThresholdMs;
        public final long storageSlowThresholdMs;
        public final long giftSlowThresholdMs;
        public final int submitFailureThreshold;
        public final long submitPauseMs;

        public RemoteConfig(long configVersion, boolean enabled, double sampleRate, boolean analyticsSubmitEnabled,
                            boolean directSubmitEnabled, long flushIntervalMs, int maxEventsPerMinute, long ttlSeconds,
                            double healthySampleRate, long apiSlowThresholdMs, long storageSlowThresholdMs,
                            long giftSlowThresholdMs, int submitFailureThreshold, long submitPauseMs) {
            this.configVersion = configVersion;
            this.enabled = enabled;
            this.sampleRate = sampleRate;
            this.analyticsSubmitEnabled = analyticsSubmitEnabled;
            this.directSubmitEnabled = directSubmitEnabled;
            this.flushIntervalMs = flushIntervalMs;
            this.maxEventsPerMinute = maxEventsPerMinute;
            this.ttlSeconds = ttlSeconds;
            this.healthySampleRate = healthySampleRate;
            this.apiSlowThresholdMs = apiSlowThresholdMs;
            this.storageSlowThresholdMs = storageSlowThresholdMs;
            this.giftSlowThresholdMs = giftSlowThresholdMs;
            this.submitFailureThreshold = submitFailureThreshold;
            this.submitPauseMs = submitPauseMs;
        }

        public static RemoteConfig disabled(long configVersion) {
            return new RemoteConfig(configVersion, false, 0d, false, false, 30000L, 0, 0L, 0d, 0L, 0L, 0L, 0, 0L);
        }
    }

    /** The config in force; each applied remote config gets a new id. */
    public static final class ReportingConfig {
        public final long id;
        public final boolean enabled;
        public final String endpoint;
        public final long flushInterval;
        public final long expiresAt;
        public final RemoteConfig remote;

        ReportingConfig(long id, RemoteConfig remote, String endpoint, long appliedAt) {
            this.id = id;
            this.remote = remote;
            this.enabled = remote.enabled && endpoint != null && !endpoint.isEmpty();
            this.endpoint = endpoint;
            this.flushInterval = remote.flushIntervalMs;
            this.expiresAt = appliedAt + remote.ttlSeconds * 1000L;
        }

        public boolean isActiveAt(long now) {
            return enabled && now < expiresAt;
        }
    }

    /** One traced operation; only a sampled trace reports its phases. */
    public static final class TraceContext {
        public final String traceId;
        public final String category;
        public final String callSite;
        public final boolean sampled;

        TraceContext(String category, String callSite, boolean sampled) {
            this.traceId = UUID.randomUUID().toString();
            this.category = category;
            this.callSite = callSite;
            this.sampled = sampled;
        }
    }

    public static final Object lock = new Object();
    public static final AtomicReference<ReportingConfig> configRef =
            new AtomicReference<>(new ReportingConfig(0L, RemoteConfig.disabled(0L), null, 0L));
    public static final ConcurrentLinkedQueue<Map> eventQueue = new ConcurrentLinkedQueue<>();

    private static final PerformanceHttpClient http = new PerformanceHttpClient();
    public static ElapsedRealtimeClock clock = http;
    public static DirectPoster poster = http;
    public static ConfigFetcher configFetcher = http;
    public static String traceSource = "app";

    public static boolean flushing = false;
    public static long nextFlushAt = -1L;
    public static ScheduledFuture<?> scheduledTask;
    public static long scheduledConfigId = -1L;

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    private static long lastConfigId = 0L;
    private static int failuresInRow = 0;
    private static long suspendedUntil = -1L;
    private static long minuteStart = 0L;
    private static int eventsThisMinute = 0;

    public static ReportingConfig currentConfig() {
        return configRef.get();
    }

    private static ReportingConfig activeConfig() {
        ReportingConfig config = configRef.get();
        return config.isActiveAt(clock.elapsedRealtime()) ? config : null;
    }

    /**
     * Puts a remote config in force for endpoint. Unless replaceSameVersion, a config of the
     * version already in force is ignored, so a repeated config keeps the running schedule.
     */
    public static void applyRemoteConfig(RemoteConfig remote, String endpoint, boolean replaceSameVersion) {
        synchronized (lock) {
            ReportingConfig current = configRef.get();
            if (!replaceSameVersion && current.id != 0L && current.remote.configVersion == remote.configVersion
                    && current.remote.enabled == remote.enabled) {
                return;
            }
            ReportingConfig config = new ReportingConfig(++lastConfigId, remote, endpoint, clock.elapsedRealtime());
            configRef.set(config);
            clearSchedule();
            if (!config.enabled) {
                eventQueue.clear();
            } else if (!eventQueue.isEmpty()) {
                nextFlushAt = computeNextFlush(clock.elapsedRealtime(), config.flushInterval);
                scheduleFlush(config);
            }
        }
    }

    /** The config a fetch or flush response carries in its perf_reporting section, else null. */
    public static RemoteConfig parseRemoteConfig(String body, boolean fetched) {
        ReactNativeAppConfig.PerfReportingUpdate update = ReactNativeAppConfig.parsePerfReportingUpdate(body);
        return update.present ? update.config : null;
    }

    public static TraceContext newTraceContext(String category, String callSite) {
        ReportingConfig config = activeConfig();
        boolean sampled = config != null && Math.random() < config.remote.sampleRate;
        return new TraceContext(category, callSite, sampled);
    }

    /** A trace whose call site is the last of stackFrames. */
    public static TraceContext createTrace(String category, String[] stackFrames) {
        String callSite = stackFrames == null || stackFrames.length == 0 ? null : stackFrames[stackFrames.length - 1];
        return newTraceContext(category, callSite);
    }

    public static boolean isActive(TraceContext traceContext) {
        return traceContext != null && traceContext.sampled;
    }

    public static boolean isTraceEnabled(TraceContext traceContext) {
        return isActive(traceContext) && activeConfig() != null;
    }

    public static void reportTraceEvent(Map params, TraceContext traceContext) {
        if (isTraceEnabled(traceContext)) {
            reportEvent(params);
        }
    }

    /** Whether an analytics event with these params may go to the analytics listener. */
    public static boolean shouldReport(Map params) {
        ReportingConfig config = activeConfig();
        return params != null && config != null && config.remote.analyticsSubmitEnabled;
    }

    /**
     * Reports a finished API call: a failed or slow one always, a healthy one at the healthy
     * sample rate or when its trace is sampled.
     */
    public static void reportRequest(String method, String path, long durationMs, int businessCode, int httpCode,
                                     boolean success, String errorType, int responseLength, String url,
                                     TraceContext traceContext, Map params) {
        ReportingConfig config = activeConfig();
        if (config == null) {
            return;
        }
        boolean slow = durationMs >= config.remote.apiSlowThresholdMs;
        if (success && !slow && !isActive(traceContext) && Math.random() >= config.remote.healthySampleRate) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("category", "api");
        event.put("method", method);
        event.put("path", path);
        event.put("durationMs", durationMs);
        event.put("businessCode", businessCode);
        event.put("httpCode", httpCode);
        event.put("success", success);
        event.put("slow", slow);
        event.put("errorType", errorType == null ? "" : errorType);
        event.put("responseLength", responseLength);
        if (traceContext != null) {
            event.put("traceId", traceContext.traceId);
        }
        reportEvent(event);
    }

    /** Queues one event, at most max_events_per_minute a minute, and makes sure a flush follows. */
    public static void reportEvent(Map params) {
        if (params == null) {
            return;
        }
        synchronized (lock) {
            ReportingConfig config = activeConfig();
            if (config == null || !config.remote.directSubmitEnabled) {
                return;
            }
            long now = clock.elapsedRealtime();
            if (now - minuteStart >= 60000L) {
                minuteStart = now;
                eventsThisMinute = 0;
            }
            if (eventsThisMinute >= config.remote.maxEventsPerMinute) {
                return;
            }
            eventsThisMinute++;
            params.put("ts", System.currentTimeMillis());
            eventQueue.add(params);
            if (isSuspended(now)) {
                return;
            }
            if (nextFlushAt < 0L) {
                nextFlushAt = computeNextFlush(now, config.flushInterval);
            }
            scheduleFlush(config);
        }
    }

    public static long computeNextFlush(long now, long flushInterval) {
        return now + Math.max(0L, flushInterval);
    }

    /** Schedules the next tick for config at nextFlushAt, unless one is already due for it. */
    public static void scheduleFlush(ReportingConfig config) {
        synchronized (lock) {
            if (scheduledTask != null && scheduledConfigId == config.id) {
                return;
            }
            long delay = Math.max(0L, nextFlushAt - clock.elapsedRealtime());
            scheduledTask = scheduler.schedule(new PerformanceReportTask(config, 0), delay, TimeUnit.MILLISECONDS);
            scheduledConfigId = config.id;
        }
    }

    /** A tick hands the flush to the sending thread while its config is still in force. */
    public static void onScheduleTick(long configId) {
        ReportingConfig config = configRef.get();
        if (config.id == configId) {
            sendExecutor.execute(new PerformanceReportTask(config, 1));
        }
    }

    public static void clearSchedule() {
        synchronized (lock) {
            if (scheduledTask != null) {
                scheduledTask.cancel(false);
            }
            scheduledTask = null;
            scheduledConfigId = -1L;
            nextFlushAt = -1L;
        }
    }

    /** Drops the queue and the schedule; reporting resumes with the next enabled config. */
    public static void stopReporting() {
        clearSchedule();
        eventQueue.clear();
    }

    public static boolean isSuspended(long now) {
        return now < suspendedUntil;
    }

    public static void onFlushSuccess() {
        synchronized (lock) {
            failuresInRow = 0;
        }
    }

    public static void onFlushFailure() {
        synchronized (lock) {
            RemoteConfig remote = configRef.get().remote;
            failuresInRow++;
            if (failuresInRow >= Math.max(1, remote.submitFailureThreshold)) {
                failuresInRow = 0;
                suspendedUntil = clock.elapsedRealtime() + remote.submitPauseMs;
            }
        }
    }

    public static String toJsonArray(List events) {
        JSONArray array = new JSONArray();
        for (Object event : events) {
            array.put(new JSONObject((Map) event));
        }
        return array.toString();
    }

    /** Status and body of a finished connection; 2xx counts as success. */
    public static HttpResult readResult(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        boolean success = code >= 200 && code < 300;
        InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
        String body = "";
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return new HttpResult(success, code, body);
    }
}
