package cybemex.project.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RoomLaunchActivityTest {

    @Test
    public void theLobbysServerGetAnswerAsksForTheLockedRoomsPassword() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            // The app's start-up: the no-play check reads its times through the application.
            com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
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
}
