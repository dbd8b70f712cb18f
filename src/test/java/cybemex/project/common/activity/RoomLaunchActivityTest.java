package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.system.SystemController;

import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.activity.VoiceSlideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoomLaunchActivityTest {

    @Test
    public void theLobbysServerGetAnswerAsksForTheLockedRoomsPassword() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            // As the app's start does: the no-play check reads its times through the application.
            SystemController.bindApplicationContext(RuntimeEnvironment.getApplication());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            RoomLaunchActivity.startWithIntentType(home, "TYPE_ENTER_ROOM_FROM_RN", EnterRoomPayload.CreateSimplePayload("r42", "", ""));
            Intent started = shadowOf(home).getNextStartedActivity();
            ActivityController<RoomLaunchActivity> controller = Robolectric.buildActivity(RoomLaunchActivity.class, started).setup();
            RoomLaunchActivity launch = controller.get();

            // The screen asks the lobby where room r42 is; the answer says it needs a password.
            String serverGet = lobby.awaitFrame("server_get");
            assertTrue(serverGet, serverGet.contains("r42"));
            lobby.push("server_get", new JSONObject("{\"data\":{\"type\":\"audio\","
                    + "\"room_id\":\"r42\",\"display_room_id\":\"42\",\"password_needed\":true}}"));
            assertTrue(TestApiServer.until(() -> launch.passwordDialog != null && launch.passwordDialog.isShowing()));
            // Closing the screen ends the launch, so later launches are not taken for this one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theScriptEntersAnAudioRoomWhoseSocketThenSendsAndReceives() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r42", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            Intent screen = TestRooms.enter("", "audio", "r42");
            assertEquals(VoiceSlideActivity.class.getName(), screen.getComponent().getClassName());
            JSONObject enter = room.sent("enter");
            assertEquals("r42", enter.getString("room_id"));
            ActivityController<VoiceSlideActivity> voice = TestRooms.open(screen);
            ShadowLooper.idleMainLooper();
            assertFalse(voice.get().isFinishing());

            // The server takes the user off seat 1: the room closes and the engine sends its leave.
            room.push("kick_out", new JSONObject().put("position", 1));
            assertTrue(TestApiServer.until(voice.get()::isFinishing));
            assertNotNull(room.sent("leave"));
            voice.pause().stop().destroy();
        }
    }
}
