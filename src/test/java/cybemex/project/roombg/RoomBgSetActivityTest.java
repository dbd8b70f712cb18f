package cybemex.project.roombg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.R;

import java.util.ArrayList;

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
public class RoomBgSetActivityTest {

    private static final String ANSWER = "{\"config\":{\"min_type_3_level\":4},\"cover\":{\"image_id\":\"c1\",\"url\":\"http://bg/cover.png\"},"
            + "\"current\":{\"bg_type\":3,\"type\":\"custom\",\"url\":\"http://bg/cur.png\",\"image_id\":\"\","
            + "\"left\":{\"type\":\"custom\",\"url\":\"http://bg/u1.png?v=1\"},\"center\":{\"type\":\"custom\",\"url\":\"\"},"
            + "\"right\":{\"type\":\"default\",\"url\":\"http://bg/d3.png\"}},"
            + "\"default_bg\":[\"http://bg/d0.png\",\"http://bg/d1.png\",\"http://bg/d2.png\",\"http://bg/d3.png\"],"
            + "\"images\":[{\"_id\":\"1\",\"image_id\":\"i1\",\"url\":\"http://bg/u1.png\"},{\"_id\":\"2\",\"image_id\":\"i2\",\"url\":\"http://bg/u2.png\"}],"
            + "\"max_image\":6,\"upload_limit\":3,\"upload_times\":1}";

    private static RoomBgSetActivity open(String roomType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomBgSetActivity.class)
                .putExtra("room_type", roomType).putExtra("room_id", "r9");
        RoomBgSetActivity activity = Robolectric.buildActivity(RoomBgSetActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.getAllBgs().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void aLowLevelRoomCannotSwitchToThreeScreensButCanGoBackToOne() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(ANSWER.replace("\"bg_type\":3", "\"bg_type\":1")))) {
            RoomBgSetActivity activity = open("fm_room");
            assertEquals(1, activity.getBgMode());
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.three_pic_tv));
            assertEquals(1, activity.getBgMode());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.sing_screen_group).getVisibility());

            activity.setBgMode(3);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.sing_pic_tv));
            assertEquals(1, activity.getBgMode());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.left_screen_group).getVisibility());
        }
    }

    @Test
    public void screenLoadsTheRoomsBackgroundsAndSendsTheLayoutChosenForItsSlots() throws Exception {
        RecordingSocketContext socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("room", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "room";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(ANSWER))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomBgSetActivity.class)
                    .putExtra("room_type", "fm_room").putExtra("room_id", "r9");
            ActivityController<RoomBgSetActivity> controller = Robolectric.buildActivity(RoomBgSetActivity.class, intent).setup();
            RoomBgSetActivity activity = controller.get();
            TestApiServer.Call call = api.next();
            assertEquals("/room/background", call.uri);
            assertEquals("r9", new JSONObject(call.body).getString("room_id"));
            for (int i = 0; i < 250 && activity.getAllBgs().isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(3, activity.getAllBgs().size());
            assertEquals(R.drawable.ic_room_bg_upload, activity.getAllBgs().get(2).getImgResId());
            assertEquals(4, activity.getPresetBgs().size());
            assertEquals(3, activity.getBgMode());
            assertEquals("http://bg/cover.png", activity.getUrl());
            assertEquals("http://bg/u1.png?v=1", activity.getLeftBg().getUrl());
            assertEquals("", activity.getMidBg().getUrl());
            assertTrue(activity.getUpLoadTimeController().canUpload());

            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.mid_screen_iv));
            Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(2, chooser.getIntExtra("screen_type", -1));
            ArrayList<RoomBgBean> uploads = chooser.getParcelableArrayListExtra("up_load_list");
            assertEquals(2, uploads.size());
            assertEquals("http://bg/d2.png", ((RoomBgBean) chooser.getParcelableExtra("system_bg")).getUrl());

            Intent picked = new Intent().putExtra("checked_bg", uploads.get(1));
            Shadows.shadowOf(activity).receiveResult(chooser, 2, picked);
            assertEquals("http://bg/u2.png", activity.getMidBg().getUrl());

            controller.pause().stop().destroy();
            String sent = socket.sent.get(0);
            assertTrue(sent.startsWith("update_background "));
            JSONObject layout = new JSONObject(sent.substring("update_background ".length()));
            assertEquals(3, layout.getInt("bg_type"));
            assertEquals("http://bg/u2.png", layout.getJSONObject("center").getString("url"));
            assertEquals("c1", layout.getJSONObject("cover").getString("image_id"));
        }
    }
}
