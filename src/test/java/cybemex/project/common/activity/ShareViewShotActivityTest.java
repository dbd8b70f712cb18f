package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReadableMap;
import com.garteria.transport.TransportHelper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.GameReactPackage;
import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.voice.model.FeedShareConfigBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareViewShotActivityTest {

    /** The React context whose event emitter keeps what the native side sends to the script. */
    static class ScriptSide extends BridgeReactContext {
        final List<String> received = new ArrayList<>();

        ScriptSide() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                if (method.getName().equals("emit")) {
                    received.add(((ReadableMap) args[1]).getString("Data"));
                }
                return null;
            }));
        }
    }

    @Test
    public void theCoupleSharedToTheSquareMentionsTheCoupleTheWeddingViewParked() throws Exception {
        ScriptSide script = new ScriptSide();
        ((GameReactPackage) MainApplication.instance.getReactNativeHost().packages.get(1)).createNativeModules(script);
        FeedShareConfigBean config = new FeedShareConfigBean();
        config.share_subject_id = new HashMap<>();
        config.share_subject_id.put("couple_create", new ArrayList<>(Arrays.asList("wedding")));
        PublicShareManager.INSTANCE.setFeedShareConfigBean(config);
        // What RoomWeddingView parks before it opens the share screen.
        ArrayList<RelationshipUserInfo> couple = new ArrayList<>(Arrays.asList(
                new RelationshipUserInfo("Ann", "http://a", "u1", 0), new RelationshipUserInfo("Bob", "http://b", "u2", 0)));
        TransportHelper.putTransportable("BITMAP_CONTAINER", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        TransportHelper.putTransportable("SHARE_EVENT_CP_NAME", "Ann and Bob are married");
        TransportHelper.putTransportable("SHARE_EVENT_CP_URS", couple);

        ShareViewShotActivity activity = Robolectric.buildActivity(ShareViewShotActivity.class).create().get();
        activity.findViewById(R.id.id_square).performClick();

        JSONObject sent = new JSONObject(script.received.get(0));
        assertEquals("ACTION_SHARE_TO_SQUARE", sent.getString("action"));
        JSONObject share = sent.getJSONObject("params");
        assertEquals("Ann and Bob are married", share.getString("text"));
        assertEquals("wedding", share.getJSONArray("subjects").getJSONObject(0).getString("name"));
        assertEquals(2, share.getJSONArray("at_users").length());
        assertEquals("u1", share.getJSONArray("at_users").getJSONObject(0).getString("id"));
        assertEquals("u2", share.getJSONArray("at_users").getJSONObject(1).getString("id"));
    }

    @Test
    public void aSquareShareWhoseUploadAnswerHasNoUrlLetsTheNextSquareShareStart() throws Exception {
        // The storage service's default answer ({"key", "hash"}, no returnBody in the policy) has no url.
        String policy = new JSONObject().put("scope", "media").put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String token = "test-ak:c2lnbg==:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        try (TestApiServer server = new TestApiServer(call -> call.uri.startsWith("/image/token")
                ? TestApiServer.ok("{\"token\":\"" + token + "\",\"expires\":3600,\"saveKey\":\"square/1\"}") : TestApiServer.ok("{}"))) {
            // The wedding room's share opens the screen for the square with a shot of its view.
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            View shot = new View(room);
            shot.layout(0, 0, 8, 8);
            ShareViewShotActivity.launchWithSquareFlag(room, shot, true);
            ShareViewShotActivity activity = Robolectric.buildActivity(ShareViewShotActivity.class,
                    shadowOf(room).getNextStartedActivity()).create().get();
            activity.findViewById(R.id.id_line).performClick();
            assertNotNull(server.next("/image/token"));
            assertTrue(TestApiServer.until(() -> !ShareViewShotActivity.squareSharePending));
            activity.findViewById(R.id.id_line).performClick();
            assertNotNull(server.next("/image/token"));
        }
    }
}
