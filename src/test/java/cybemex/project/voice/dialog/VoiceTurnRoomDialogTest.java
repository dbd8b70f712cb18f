package cybemex.project.voice.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.R;
import com.quavonor.MainActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;

/** Asking for another room while in a voice or FM room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTurnRoomDialogTest {

    @Test
    public void turningLeavesTheVoiceRoomForTheAskedRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<VoiceSlideActivity> voice = TestRooms.open(TestRooms.enter("", "audio", "r1"));

            // The script asks for voice room r42 while the user is in r1: the launch asks first.
            TestRooms.launch(script -> script.sendMessageToNative("{\"action\":\"enterAudioRoom\",\"params\":{\"roomId\":\"r42\"}}"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VoiceTurnRoomDialog);

            // Turning: the socket leaves r1, then the new room is entered as the script's entry
            // enters it (the launch, its server, the socket's enter) and its screen shows r42.
            room.entry = TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1);
            dialog.findViewById(R.id.ll_voice_turn_cur_room).performClick();
            // the leave follows the voice engine's exit event, which comes as the engine is pumped
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertFalse(dialog.isShowing());
            assertNotNull(room.sent("leave"));
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(TestApiServer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            TestRooms.open(shadowOf(app).getNextStartedActivity());
            ActivityController<VoiceSlideActivity> next = TestRooms.open(TestRooms.nextScreen());
            assertTrue(voice.get().isFinishing());
            assertNotNull(room.awaitFrame("\\\"room_id\\\":\\\"r42\\\""));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(next.get().getWindow().getDecorView(), "Room r42")));
            next.pause().stop().destroy();
            voice.pause().stop().destroy();
        }
    }

    @Test
    public void turningInAnFmRoomLeavesItForTheAskedRoom() throws Exception {
        JSONObject entry = new JSONObject(TestRooms.entry("fm", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
        entry.getJSONObject("room").getJSONObject("config").put("active_count", 7).put("audience_start", 7);
        try (TestRoomSocketServer room = new TestRoomSocketServer(entry.toString());
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            ActivityController<FMRoomActivity> fm = TestRooms.open(TestRooms.enter(launcher, "", "fm", "r1"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            // The script asks for voice room r42 while the user is in FM room r1: the launch asks first.
            TestRooms.launch(script -> script.sendMessageToNative("{\"action\":\"enterAudioRoom\",\"params\":{\"roomId\":\"r42\"}}"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VoiceTurnRoomDialog);

            // Turning: the FM room is left and closes, then r42 is entered as the script's entry enters it.
            room.entry = TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1);
            dialog.findViewById(R.id.ll_voice_turn_cur_room).performClick();
            // the leave follows the voice engine's exit event, which comes as the engine is pumped
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertNotNull(room.sent("leave"));
            assertTrue(TestApiServer.until(fm.get()::isFinishing));
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(TestApiServer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            TestRooms.open(shadowOf(app).getNextStartedActivity());
            ActivityController<VoiceSlideActivity> next = TestRooms.open(TestRooms.nextScreen());
            assertNotNull(room.awaitFrame("\\\"room_id\\\":\\\"r42\\\""));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(next.get().getWindow().getDecorView(), "Room r42")));
            next.pause().stop().destroy();
            fm.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
