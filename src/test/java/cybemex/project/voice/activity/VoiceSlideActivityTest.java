package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The voice room's screen (VoiceSlideActivity), opened as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSlideActivityTest {

    @Test
    public void theScriptsEnterRoomOpensTheAudioRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            // The launcher asks the server for the room, then opens the room's screen with the
            // entry's payload, which enters the room's socket itself.
            TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"enterRoom\",\"params\":{\"room_id\":\"r1\",\"room_type\":\"audio\"}}"))
                    .unRegisterBridgeFilter();
            launcher.pause().stop();
            ShadowChoreographer.setPaused(false);
            Intent intent = TestRooms.nextScreen();
            assertEquals(VoiceSlideActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<VoiceSlideActivity> voice = TestRooms.open(intent);
            assertTrue(TestApiServer.until(() -> TestRooms.shows(voice.get().getWindow().getDecorView(), "Room r1")));
            voice.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
