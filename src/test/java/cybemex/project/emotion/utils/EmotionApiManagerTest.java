package cybemex.project.emotion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.emotion.model.EmotionPackage;

@RunWith(RobolectricTestRunner.class)
public class EmotionApiManagerTest {

    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestBody.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
        server.stop(0);
    }

    @Test
    public void updateCheckSendsTheListAsJsonTextAndHandsBackTheChangedPackages() throws Exception {
        answer = "{\"code\":1000,\"message\":\"\",\"data\":{\"list\":[{\"type\":\"cat\",\"name\":\"Cats\",\"rev\":7}]}}";
        ArrayList<String> local = new ArrayList<>(List.of("cat"));
        AtomicReference<List<EmotionPackage>> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EmotionApiManager.checkEmotionList(local, (Exception e, Object list) -> {
            error.set(e);
            result.set((List<EmotionPackage>) list);
        });

        String sent = requestBody.get();
        assertTrue(sent, sent.startsWith("POST /emotion_by_fight/check "));
        JSONObject body = new JSONObject(sent.substring(sent.indexOf('{')));
        assertEquals("cat", new JSONArray(body.getString("info")).getString(0));
        assertNull(error.get());
        assertEquals(1, result.get().size());
        assertEquals("Cats", result.get().get(0).name);
        assertEquals(7, result.get().get(0).rev);
    }

    @Test
    public void aFailedCodeReachesTheListenerAsApiFailure() {
        answer = "{\"code\":4003,\"message\":\"no such user\"}";
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Object> result = new AtomicReference<>("unset");
        EmotionApiManager.loadSpecialPackages((Exception e, Object docs) -> {
            error.set(e);
            result.set(docs);
        });

        assertTrue(requestBody.get().startsWith("GET /emotion_by_fight/get_special"));
        assertEquals(4003, ((ApiFailedException) error.get()).code);
        assertEquals("no such user", error.get().getMessage());
        assertNull(result.get());
    }
}
