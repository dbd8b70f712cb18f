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

import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.hig.battle.activity.BattleMatchActivity;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.sud.activity.SudPracticeActivity;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.werewolf.WereWolfGameActivity;

import com.android.firefox.activity.FireFoxGameActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;
import com.cybemex.room_robsing.RobSingRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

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

    /**
     * Enters a room of this type from the script's rnEnterRoom; checks that the room socket entered
     * room r7 and that the screen that the entry starts is this one and stays open.
     */
    private static void entersThrough(String type, Class<?> screen) throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry(type, "r7",
                "{\"seat_d_s\":\"default_empty\",\"right\":{},\"background\":{\"type\":\"night\"}}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            Intent next = TestRooms.enter("", type, "r7");
            assertEquals("r7", room.sent("enter").getString("room_id"));
            assertEquals(screen.getName(), next.getComponent().getClassName());
            ActivityController<Activity> opened = TestRooms.open(next);
            ShadowLooper.idleMainLooper();
            assertFalse(opened.get().isFinishing());
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void theScriptEntersAnAnonymousVoiceRoom() throws Exception {
        entersThrough("anonymous", VoiceRoomActivity.class);
    }

    @Test
    public void theScriptEntersAnFmRoom() throws Exception {
        entersThrough("fm", FMRoomActivity.class);
    }

    @Test
    public void theScriptEntersAWhisperRoom() throws Exception {
        entersThrough("privacy_double", WhisperRoomActivity.class);
    }

    @Test
    public void theScriptEntersAPairLobby() throws Exception {
        entersThrough("pair", LobbyRoomActivity.class);
    }

    @Test
    public void theScriptEntersAnUndercoverRoom() throws Exception {
        entersThrough("undercover", SpyRoomActivity.class);
    }

    @Test
    public void theScriptEntersASoloSingRoom() throws Exception {
        entersThrough("solo_sing", RobSingRoomActivity.class);
    }

    @Test
    public void theScriptEntersRocketGames() throws Exception {
        entersThrough("hig_rocket", FireFoxGameActivity.class);
        entersThrough("hig_match_rocket", FireFoxRankGameActivity.class);
    }

    @Test
    public void theScriptEntersALudoGame() throws Exception {
        entersThrough("hig_ludo", NorleVikActivity.class);
    }

    @Test
    public void theScriptEntersSudRooms() throws Exception {
        entersThrough("sud_train", SudPracticeActivity.class);
        entersThrough("sud_high", BountyHallAvtivity.class);
        entersThrough("sud_battle", BattleMatchActivity.class);
    }

    @Test
    public void theScriptEntersAWerewolfRoom() throws Exception {
        entersThrough("werewolf", WereWolfGameActivity.class);
    }

    @Test
    public void theScriptEntersAChampionshipInTheSmallWindow() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_match", "r7", "{}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            // The user allows the overlay: a championship runs in the small window, with no screen of its own.
            ShadowSettings.setCanDrawOverlays(true);
            TestRooms.launch(script -> script.rnEnterRoom("", "sud_match", "r7"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("r7", room.sent("enter").getString("room_id"));
            assertTrue(TestApiServer.until(FloatWindowCommander::IsFloatWindowOpen));
            FloatWindowCommander.StopService(null);
        }
    }
}
