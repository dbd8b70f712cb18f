package cybemex.project.common.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nornedex.GlobalUserState;

import com.garteria.StorageToolKit;

import cybemex.project.chat.ChatScript;
import cybemex.project.common.TestApiServer;
import cybemex.thirdparty.qiniu.QiNiuManagerTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.web.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnifiedBridgeFilterImplTest {

    private Activity activity;
    private UnifiedBridgeFilterImpl filter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new UnifiedBridgeFilterImpl(activity);
        UnifiedBridge.RegisterFilter(filter);
    }

    @After
    public void tearDown() {
        UnifiedBridge.UnRegisterFilter(filter);
        UnifiedBridge.UnRegisterHandler(this);
    }

    @Test
    public void openWebViewFromReactNativeOpensTheWebScreenWithTheToken() {
        GlobalUserState.getGlobalState().setToken("tok");
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":"
                + "{\"url\":\"https://pages.example/event?id=3\",\"needToken\":true}}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pages.example/event?id=3&access_token=tok", intent.getStringExtra("LOAD_URL"));

        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":{\"url\":\"https://pages.example/help\",\"needToken\":true}}");
        assertEquals("https://pages.example/help?access_token=tok", shadowOf(activity).getNextStartedActivity().getStringExtra("LOAD_URL"));
    }

    @Test
    public void settingsActionsAreConsumedAndOthersReachTheRegisteredHandlers() {
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_UPDATE_PROFILE_MODE\",\"params\":{\"mode\":\"light\"}}");
        assertTrue(GlobalUserState.getGlobalState().getProfileLight());
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_UPDATE_PROFILE_MODE\",\"params\":{\"mode\":\"dark\"}}");
        assertFalse(GlobalUserState.getGlobalState().getProfileLight());

        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SHOW_NATIVE_TOAST\",\"params\":{\"message\":\"saved\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        List<String> seen = new ArrayList<>();
        UnifiedBridge.RegisterHandler(this, "ACTION_SHOW_NATIVE_TOAST", event -> seen.add("filtered"), false);
        UnifiedBridge.RegisterHandler(this, "CUSTOM_ACTION", event -> seen.add("always"), false);
        UnifiedBridge.RegisterHandler(this, "CUSTOM_ACTION", event -> seen.add("once"));
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SHOW_NATIVE_TOAST\",\"params\":{\"message\":\"\"}}");
        UnifiedBridge.EmitReceive("{\"action\":\"CUSTOM_ACTION\"}");
        UnifiedBridge.EmitReceive("{\"action\":\"CUSTOM_ACTION\"}");
        UnifiedBridge.EmitReceive("{\"params\":{}}");
        assertEquals(List.of("always", "once", "always"), seen);
    }

    @Test
    public void theScriptsPhotosAreUploadedAndAnsweredWithTheirUrlsInOrder() throws Exception {
        File first = File.createTempFile("head", ".jpg");
        Files.write(first.toPath(), new byte[] {1});
        File second = File.createTempFile("head", ".jpg");
        Files.write(second.toPath(), new byte[] {2});
        try (TestApiServer server = new TestApiServer(call -> QiNiuManagerTest.imageToken()); ChatScript script = new ChatScript()) {
            script.send("ACTION_UP_LOAD_FAMILY_HEAD", new JSONObject().put("path", new JSONArray().put("file://" + first.getPath()).put(second.getPath())));
            assertTrue(TestApiServer.until(() -> script.heard("ACTION_UP_LOAD_FAMILY_HEAD") != null));
            JSONObject answer = script.heard("ACTION_UP_LOAD_FAMILY_HEAD");
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            JSONArray files = answer.getJSONArray("data");
            assertEquals(2, files.length());
            assertEquals("https://media.test/" + files.getJSONObject(0).getString("key"), files.getJSONObject(0).getString("url"));
            assertFalse(files.getJSONObject(0).getString("key").equals(files.getJSONObject(1).getString("key")));
        }
    }

    @Test
    public void theUsersLogsAreUploadedAndThenDeleted() throws Exception {
        File log = new File(StorageToolKit.getStoragePath(RuntimeEnvironment.getApplication(), ""), "agorasdk.log");
        Files.write(log.toPath(), "voice engine log".getBytes(StandardCharsets.UTF_8));
        try (TestApiServer server = new TestApiServer(call -> QiNiuManagerTest.imageToken()); ChatScript script = new ChatScript()) {
            script.send("UPLOAD_USER_LOGS", new JSONObject());
            assertTrue(TestApiServer.until(() -> !log.exists()));
            assertFalse(new File(log.getPath() + ".zip").exists());
        }
    }
}
