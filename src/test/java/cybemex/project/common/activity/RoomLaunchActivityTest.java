package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.share.ShareBridgeData;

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
import cybemex.project.voice.dialog.VoiceQuitDialog;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.view.WereWolfStartGameButton;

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
import org.robolectric.shadows.ShadowDialog;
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

            // The title's back offers the quit choices, as the back key does.
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(voice.get().findViewById(R.id.iv_back));
            assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceQuitDialog);
            ShadowDialog.getLatestDialog().dismiss();

            // The server takes the user off seat 1: the room closes once the voice engine, pumped
            // as the clock moves, has left its room, and the engine sends its leave.
            room.push("kick_out", new JSONObject().put("position", 1));
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
                return voice.get().isFinishing();
            }));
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

    /** What a test does in the room it entered: a push that the screen acts on, a tap that sends. */
    private interface InRoom {
        void check(TestRoomSocketServer room, Activity screen) throws Exception;
    }

    /** The room's info: a room with a background of its own. */
    private static final String ROOM_INFO = "{\"seat_d_s\":\"default_empty\",\"right\":{},\"background\":{\"type\":\"night\"}}";

    private static void entersThrough(String type, Class<?> screen, InRoom inRoom) throws Exception {
        entersThrough(type, ROOM_INFO, screen, inRoom);
    }

    /**
     * Enters a room of this type (its config.room_info as given, seven seats) from the script's
     * rnEnterRoom; checks that the room socket entered room r7 and that the screen that the entry
     * starts is this one and stays open; then inRoom.
     */
    private static void entersThrough(String type, String roomInfo, Class<?> screen, InRoom inRoom) throws Exception {
        entersThrough(new JSONObject(TestRooms.entry(type, "r7", roomInfo, TestRooms.USER_ON_SEAT_1)), type, screen, inRoom);
    }

    /** As entersThrough, into a room whose game is on: the entry names the game's page. */
    private static void entersAGame(String type, Class<?> screen, InRoom inRoom) throws Exception {
        JSONObject entry = new JSONObject(TestRooms.entry(type, "r7", ROOM_INFO, TestRooms.USER_ON_SEAT_1));
        entry.put("hig", new JSONObject().put("config", new JSONObject().put("inGame", true).put("serverKeyString", "k7")
                .put("data", new JSONObject().put("gameType", type).put("visible", true)
                        .put("higGame", new JSONObject().put("url", "https://game.test/" + type)))));
        entersThrough(entry, type, screen, inRoom);
    }

    private static void entersThrough(JSONObject entry, String type, Class<?> screen, InRoom inRoom) throws Exception {
        entry.getJSONObject("room").getJSONObject("config").put("active_count", 7).put("audience_start", 7);
        try (TestRoomSocketServer room = new TestRoomSocketServer(entry.toString());
             TestApiServer api = new TestApiServer(room::api)) {
            Intent next = TestRooms.enter("", type, "r7");
            assertEquals("r7", room.sent("enter").getString("room_id"));
            assertEquals(screen.getName(), next.getComponent().getClassName());
            ActivityController<Activity> opened = TestRooms.open(next);
            // A moment on the screen, as the user takes.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(opened.get().isFinishing());
            inRoom.check(room, opened.get());
            opened.pause().stop().destroy();
        }
    }

    /** Ann (u2) joins at seat 2 and says hello, as the server pushes it: the screen shows her words. */
    private static void annSaysHello(TestRoomSocketServer room, Activity screen) throws Exception {
        room.push("join", ann(2));
        room.push("chat", new JSONObject().put("position", 2).put("message", "Hello from Ann"));
        assertTrue(TestApiServer.until(() -> TestRooms.shows(window(screen), "Hello from Ann")));
    }

    /** The user types in the input that the tap opened and taps its send view: the socket sends the chat. */
    private static void userSaysHi(TestRoomSocketServer room, View open, int input, int send) throws Exception {
        open.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(input)).setText("Hi Ann");
        dialog.findViewById(send).performClick();
        assertEquals("Hi Ann", room.sent("chat").getString("message"));
    }

    /** The game's page in the screen, loaded, calls this method of the app's bridge with this JSON. */
    private static void pageSays(Activity screen, String method, String json) throws Exception {
        WebView page = TestRooms.find(window(screen), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("Game");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, json);
        ShadowLooper.idleMainLooper();
    }

    /** How many messages of this type the room socket sent. */
    private static long sentCount(TestRoomSocketServer room, String type) {
        return room.frames.stream().filter(frame -> frame.contains("\\\"type\\\":\\\"" + type + "\\\"")).count();
    }

    /** Touches the view at its place: the room socket sends one more message of this type. */
    private static void tapSends(TestRoomSocketServer room, View view, String type) throws Exception {
        long before = sentCount(room, type);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(view);
        assertTrue(TestApiServer.until(() -> sentCount(room, type) > before));
    }

    /** The first view of this type in the view's tree, or null. */
    /** The screen's window, where its views are. */
    private static View window(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** User u2 (Ann) joins at this seat, as the server pushes it. */
    private static JSONObject ann(int position) throws Exception {
        return new JSONObject().put("position", position).put("user", new JSONObject().put("id", "u2").put("name", "Ann").put("position", position));
    }

    @Test
    public void theScriptEntersAnAnonymousVoiceRoom() throws Exception {
        entersThrough("anonymous", VoiceRoomActivity.class, (room, screen) -> {
            // The owner sets a password: the room shows itself locked. The user's leave asks
            // first, then the room is left.
            room.push("change_password", new JSONObject().put("password", "1234"));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(window(screen), screen.getString(R.string.anonymity_encryption))));
            screen.findViewById(R.id.anonymous_leave).performClick();
            ShadowLooper.idleMainLooper();
            tapSends(room, ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_quit_room), "leave");
        });
    }

    @Test
    public void theScriptEntersAnFmRoom() throws Exception {
        entersThrough("fm", FMRoomActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            // The user closes the own mic: the own seat is sent as muted.
            tapSends(room, screen.findViewById(R.id.iv_mic), "change_user_state");
            assertEquals(1, room.sent("change_user_state").getInt("position"));
        });
    }

    @Test
    public void theScriptEntersAWhisperRoom() throws Exception {
        entersThrough("privacy_double", WhisperRoomActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            ((TextView) screen.findViewById(R.id.send_msg)).setText("Hi Ann");
            screen.findViewById(R.id.send_msg_btn).performClick();
            assertEquals("Hi Ann", room.sent("chat").getString("message"));
        });
    }

    @Test
    public void theScriptEntersAPairLobby() throws Exception {
        entersThrough("pair", LobbyRoomActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            userSaysHi(room, screen.findViewById(R.id.single), R.id.msg_input, R.id.ltv_send);
        });
    }

    @Test
    public void theScriptEntersAnUndercoverRoom() throws Exception {
        entersThrough("undercover", SpyRoomActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            // The buttons under the title, each touched at its place: prepare, share the room, watch.
            tapSends(room, screen.findViewById(R.id.btn_spy_room_operation_left), "prepare");
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(screen.findViewById(R.id.btn_spy_room_operation_right));
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals("share_from_spy", ((ShareBridgeData) share.getSerializableExtra(ShareBridgeData.SHARE_COMMON_SINGLE)).shareOrigin);
            tapSends(room, screen.findViewById(R.id.btn_spy_room_operation_mid), "down_seat");
        });
    }

    @Test
    public void theScriptEntersASoloSingRoom() throws Exception {
        entersThrough("solo_sing", RobSingRoomActivity.class, (room, screen) -> {
            // Ann takes seat 2; the user's message goes out from the input that the mic button opens.
            room.push("join", ann(2));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(window(screen), "Ann")));
            userSaysHi(room, screen.findViewById(com.cybemex.room_robsing.R.id.mic_button), R.id.et_input, R.id.iv_send);
        });
    }

    @Test
    public void theScriptEntersRocketGames() throws Exception {
        entersAGame("hig_rocket", FireFoxGameActivity.class, (room, screen) -> {
            // The game's page is ready: the room asks for the microphone and hears its socket.
            pageSays(screen, "sendJSCommend", "{\"action\":\"ACTION_H5_GAME_FOX\"}");
            room.push("rocket_sys_msg", new JSONObject().put("data", new JSONObject().put("msg", "The rocket lifts off")));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != null
                    && TestRooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The rocket lifts off")));
            ShadowDialog.getLatestDialog().dismiss();
            // The user opens the own mic: the socket sends speak.
            tapSends(room, screen.findViewById(R.id.mic), "speak");
        });
        // In a match the game is ready at once, and asks for the microphone itself.
        entersAGame("hig_match_rocket", FireFoxRankGameActivity.class, (room, screen) -> {
            room.push("rocket_sys_msg", new JSONObject().put("data", new JSONObject().put("msg", "The match begins")));
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != null
                    && TestRooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The match begins")));
            ShadowDialog.getLatestDialog().dismiss();
            tapSends(room, screen.findViewById(R.id.mic), "speak");
        });
    }

    @Test
    public void theScriptEntersALudoGame() throws Exception {
        entersAGame("hig_ludo", NorleVikActivity.class, (room, screen) -> {
            // Ann says hello: the room's message button counts it, and its messages show her words.
            room.push("join", ann(2));
            room.push("chat", new JSONObject().put("position", 2).put("message", "Hello from Ann"));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(screen.findViewById(com.norlevik.R.id.msg_count), "1")));
            screen.findViewById(com.norlevik.R.id.btn_room_msg).performClick();
            ActivityController<Activity> messages = TestRooms.open(TestRooms.nextScreen());
            assertTrue(TestApiServer.until(() -> TestRooms.shows(window(messages.get()), "Hello from Ann")));
            ((TextView) messages.get().findViewById(com.norlevik.R.id.et_message)).setText("Hi Ann");
            messages.get().findViewById(com.norlevik.R.id.btn_send).performClick();
            assertEquals("Hi Ann", room.sent("chat").getString("message"));
            messages.pause().stop().destroy();
        });
    }

    @Test
    public void theScriptEntersSudRooms() throws Exception {
        entersThrough("sud_train", SudPracticeActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            userSaysHi(room, screen.findViewById(R.id.liv_online_news), R.id.et_input, R.id.iv_send);
        });
        entersThrough("sud_high", BountyHallAvtivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            userSaysHi(room, screen.findViewById(R.id.iv_entrants), R.id.et_input, R.id.iv_send);
        });
        entersThrough("sud_battle", BattleMatchActivity.class, (room, screen) -> {
            annSaysHello(room, screen);
            userSaysHi(room, screen.findViewById(R.id.liv_online_news), R.id.et_input, R.id.iv_send);
        });
    }

    @Test
    public void theScriptEntersAWerewolfRoom() throws Exception {
        // A room without a background type (the default background shows).
        entersThrough("werewolf", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", WereWolfGameActivity.class, (room, screen) -> {
            room.push("join", ann(2));
            assertTrue(TestApiServer.until(() -> TestRooms.shows(window(screen), "Ann")));
            tapSends(room, TestRooms.find(window(screen), WereWolfStartGameButton.class), "start");
        });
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
