package com.norvenex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PerformanceReportTaskTest {

    private static final String ENABLED = "{\"perf_reporting\":{\"config_version\":%d,\"enabled\":true,\"direct_submit_enabled\":true,"
            + "\"flush_interval_ms\":0,\"max_events_per_minute\":100,\"ttl_seconds\":600,\"healthy_sample_rate\":0,"
            + "\"sample_rate\":0,\"api_slow_threshold_ms\":1000}}";

    private TestApiServer server;
    private String base;
    private final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
    private volatile String flushAnswer = "{}";

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            if (call.uri.equals("/config")) {
                return String.format(ENABLED, System.nanoTime());
            }
            posted.add(call.body);
            return flushAnswer;
        });
        base = server.url();
    }

    @After
    public void tearDown() {
        PerformanceReporter.applyRemoteConfig(PerformanceReporter.RemoteConfig.disabled(0L), null, true);
        server.close();
    }

    @Test
    public void fetchedConfigTurnsOnReportingAndSlowCallsAreFlushedToItsEndpoint() throws Exception {
        new ConfigFetchTask(base + "/config", base + "/events").run();
        assertTrue(PerformanceReporter.currentConfig().enabled);

        PerformanceReporter.reportRequest("POST", "/room/fast", 20, 1000, 200, true, "", 10, "/room/fast", null, null);
        PerformanceReporter.reportRequest("POST", "/room/enter", 1500, 1000, 200, true, "", 10, "/room/enter", null, null);
        String body = posted.poll(5, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONObject event = new JSONObject(body).getJSONArray("events").getJSONObject(0);
        assertEquals(1, new JSONObject(body).getJSONArray("events").length());
        assertEquals("/room/enter", event.getString("path"));
        assertTrue(event.getBoolean("slow"));
    }

    @Test
    public void flushAnswerCarryingADisabledConfigStopsReporting() throws Exception {
        new ConfigFetchTask(base + "/config", base + "/events").run();
        flushAnswer = "{\"perf_reporting\":{\"enabled\":false,\"config_version\":1}}";
        PerformanceReporter.reportRequest("GET", "/broken", 5, 0, 500, false, "http_500", 0, "/broken", null, null);
        assertNotNull(posted.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 250 && PerformanceReporter.currentConfig().enabled; i++) {
            Thread.sleep(20);
        }
        assertFalse(PerformanceReporter.currentConfig().enabled);
        PerformanceReporter.reportRequest("GET", "/broken", 5, 0, 500, false, "http_500", 0, "/broken", null, null);
        assertTrue(PerformanceReporter.eventQueue.isEmpty());
    }
}
