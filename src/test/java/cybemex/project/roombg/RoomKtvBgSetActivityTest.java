package cybemex.project.roombg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.roombg.bean.RoomBgBean;

@RunWith(RobolectricTestRunner.class)
public class RoomKtvBgSetActivityTest {

    private static final String ANSWER = "{\"config\":{\"min_type_3_level\":4},\"cover\":{\"image_id\":\"\",\"url\":\"\"},"
            + "\"current\":{\"bg_type\":3,\"type\":\"custom\",\"url\":\"\",\"left\":{\"type\":\"\",\"url\":\"\"},"
            + "\"center\":{\"type\":\"\",\"url\":\"\"},\"right\":{\"type\":\"\",\"url\":\"\"}},"
            + "\"current_ktv\":{\"type\":\"custom\",\"url\":\"\",\"left\":{\"type\":\"custom\",\"url\":\"\"},"
            + "\"right\":{\"type\":\"custom\",\"url\":\"http://bg/k-right.png\"}},"
            + "\"ktv_default_bg\":[\"http://bg/k0.png\",\"http://bg/k1.png\"],"
            + "\"images\":[{\"_id\":\"1\",\"image_id\":\"i1\",\"url\":\"http://bg/u1.png\"}],\"max_image\":1,\"upload_limit\":-1,\"upload_times\":0}";

    @Test
    public void ktvScreensFallBackToTheDefaultsAndTheChosenOnesGoOutOnExit() throws Exception {
        RecordingSocketContext socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("room", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "room";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(ANSWER))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomKtvBgSetActivity.class).putExtra("room_id", "r5");
            ActivityController<RoomKtvBgSetActivity> controller = Robolectric.buildActivity(RoomKtvBgSetActivity.class, intent).setup();
            RoomKtvBgSetActivity activity = controller.get();
            assertEquals("/room/background", api.next().uri);
            for (int i = 0; i < 250 && activity.getBgB() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(1, activity.getUploadedBgs().size());
            assertEquals("http://bg/k0.png", activity.getBgB().getUrl());
            assertEquals("http://bg/k-right.png", activity.getBgC().getUrl());

            activity.findViewById(R.id.right_screen_iv).performClick();
            Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("http://bg/k1.png", ((RoomBgBean) chooser.getParcelableExtra("system_bg")).getUrl());
            assertEquals("http://bg/k-right.png", chooser.getStringExtra("checked_url"));
            Shadows.shadowOf(activity).receiveResult(chooser, 3,
                    new Intent().putExtra("checked_bg", new RoomBgBean("i1", "http://bg/u1.png", "custom", 0, true, 0)));

            controller.pause().stop().destroy();
            String sent = socket.sent.get(0);
            assertTrue(sent, sent.startsWith("update_ktv_background "));
            JSONObject layout = new JSONObject(sent.substring(sent.indexOf(' ') + 1));
            assertEquals("http://bg/k0.png", layout.getJSONObject("left").getString("url"));
            assertEquals("http://bg/u1.png", layout.getJSONObject("right").getString("url"));
        }
    }
}
