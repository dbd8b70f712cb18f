package cybemex.project.emotion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.emotion.model.EmotionPackage;

@RunWith(RobolectricTestRunner.class)
public class EmotionApiManagerTest {

    private TestApiServer api;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> answer);
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void updateCheckSendsTheListAsJsonTextAndHandsBackTheChangedPackages() throws Exception {
        answer = TestApiServer.ok("{\"list\":[{\"type\":\"cat\",\"name\":\"Cats\",\"rev\":7}]}");
        ArrayList<String> local = new ArrayList<>(List.of("cat"));
        AtomicReference<List<EmotionPackage>> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EmotionApiManager.checkEmotionList(local, (Exception e, Object list) -> {
            error.set(e);
            result.set((List<EmotionPackage>) list);
        });

        TestApiServer.Call sent = api.next();
        assertEquals("POST /emotion_by_fight/check", sent.method + " " + sent.uri);
        JSONObject body = new JSONObject(sent.body);
        assertEquals("cat", new JSONArray(body.getString("info")).getString(0));
        assertNull(error.get());
        assertEquals(1, result.get().size());
        assertEquals("Cats", result.get().get(0).name);
        assertEquals(7, result.get().get(0).rev);
    }

    @Test
    public void aFailedCodeReachesTheListenerAsApiFailure() throws InterruptedException {
        answer = "{\"code\":4003,\"message\":\"no such user\"}";
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Object> result = new AtomicReference<>("unset");
        EmotionApiManager.loadSpecialPackages((Exception e, Object docs) -> {
            error.set(e);
            result.set(docs);
        });

        TestApiServer.Call call = api.next();
        assertTrue(call.uri, (call.method + " " + call.uri).startsWith("GET /emotion_by_fight/get_special"));
        assertEquals(4003, ((ApiFailedException) error.get()).code);
        assertEquals("no such user", error.get().getMessage());
        assertNull(result.get());
    }
}
