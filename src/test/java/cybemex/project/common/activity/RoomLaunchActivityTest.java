package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.system.SystemController;

import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;

import java.lang.reflect.Method;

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

    @Test
    public void theScriptStartsAMiniGameWhichEntersItsServer() throws Exception {
        try (TestRoomSocketServer game = new TestRoomSocketServer(TestRooms.entry("mini_game", "m42", "{}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/server/get") ? TestApiServer.ok("{\"type\":\"mini_game\",\"server\":\""
                     + game.url() + "\",\"mini_game\":{\"name\":\"Draw\",\"url\":\"" + game.url() + "/draw\"}}") : game.api(call))) {
            Intent screen = TestRooms.enter(script -> script.rnStartMiniGame("g6"));
            assertEquals(MiniGameActivity.class.getName(), screen.getComponent().getClassName());
            ActivityController<MiniGameActivity> mini = TestRooms.open(screen);
            // The game's page, loaded, tells the app through its bridge; the game then enters its server.
            WebView page = mini.get().findViewById(R.id.id_amusement_webview);
            Object bridge = shadowOf(page).getJavascriptInterface("Game");
            Method command = bridge.getClass().getMethod("postNativeDirectlyCommend", String.class, String.class);
            command.setAccessible(true);
            command.invoke(bridge, "dom_init", "{}");
            assertEquals("mini_game", game.sent("enter").getString("type"));

            // A message of the game's server goes on to its page.
            game.push("move_server", new JSONObject().put("step", 3));
            assertTrue(TestApiServer.until(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("move_server")));

            // While matching, the user backs out: the game is released and its socket leaves.
            View back = mini.get().backButton;
            assertEquals(View.VISIBLE, back.getVisibility());
            back.performClick();
            assertNotNull(game.sent("leave"));
            mini.pause().stop().destroy();
        }
    }
}
