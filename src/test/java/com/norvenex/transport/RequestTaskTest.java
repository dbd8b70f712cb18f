package com.norvenex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTaskTest {

    private TestApiServer server;
    private final List<String> seen = new ArrayList<>();
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.method + " " + call.uri + " token=" + call.token + " " + call.body);
            return answer;
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static class Recorder implements RequestTaskCallBack {
        final List<String> calls = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onSuccess(String data) {
            calls.add("success " + data);
            done.countDown();
        }

        @Override
        public void onFailed(int code, String msg) {
            calls.add("failed " + code + " " + msg);
            done.countDown();
        }

        @Override
        public void onError(Exception e) {
            calls.add("error");
            done.countDown();
        }
    }

    @Test
    public void postSentThroughNetworkPoolDeliversEnvelopeData() throws Exception {
        answer = "{\"code\":1000,\"message\":\"\",\"data\":{\"id\":7}}";
        Recorder recorder = new Recorder();
        RequestTask task = RequestTask.create(false, "/user/info", "tok", new JSONObject().put("uid", 3), recorder);
        task.execute();
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals("[POST /user/info token=tok {\"uid\":3}]", seen.toString());
        assertEquals("[success {\"id\":7}]", recorder.calls.toString());
    }

    @Test
    public void envelopeOutcomesReachTheMatchingCallback() throws Exception {
        String[][] cases = {
                {"200", "{\"code\":1000,\"message\":\"ok\"}", "[success ok]"},
                {"200", "{\"code\":2001,\"message\":\"no room\",\"data\":{}}", "[failed 2001 no room]"},
                {"200", "{\"code\":1004,\"message\":\"token\"}", "[failed 1004 token]"},
                {"200", "not json", "[error]"},
                {"500", "{}", "[failed 0 " + (java.util.Locale.getDefault() == java.util.Locale.SIMPLIFIED_CHINESE ? "请求失败" : "請求失敗") + "]"},
        };
        for (String[] c : cases) {
            server.status = Integer.parseInt(c[0]);
            answer = c[1];
            Recorder recorder = new Recorder();
            RequestTask task = RequestTask.create(false, "/room/enter", "", null, recorder);
            task.runNow();
            assertEquals(c[1], c[2], recorder.calls.toString());
            assertFalse(task.isRunning());
        }
        assertEquals("POST /room/enter token= {}", seen.get(0));
    }

    @Test
    public void getAppendsQueryAndInterceptorConsumesBody() {
        answer = "{\"code\":1000,\"data\":{}}";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.path = "/list";
        HashMap<String, String> query = new HashMap<>();
        query.put("page", "2");
        builder.setQueryParams(query);
        Recorder recorder = new Recorder();
        builder.callback = recorder;
        List<String> intercepted = new ArrayList<>();
        builder.interceptor = body -> intercepted.add(body);
        builder.build().runNow();
        assertEquals("GET /list?page=2 token= ", seen.get(0));
        assertEquals("[{\"code\":1000,\"data\":{}}]", intercepted.toString());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void builderRejectsUnknownModesAndEmptyUrls() {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        try {
            builder.setMode("put");
            throw new AssertionError("put accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            builder.setCustomUrl("http://127.0.0.1/");
            throw new AssertionError("custom url accepted in url_parent mode");
        } catch (IllegalStateException expected) {
        }
        builder.urlMode = "url_custom";
        try {
            builder.build();
            throw new AssertionError("empty url accepted");
        } catch (IllegalArgumentException expected) {
        }
        HashMap<String, String> query = new HashMap<>();
        query.put("a", "1");
        builder.setQueryParams(query);
        assertNull(builder.queryParams);
    }
}
