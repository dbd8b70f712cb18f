package cybemex.project.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MiniGameActivityTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setGaming(false);
    }

    @Test
    public void aGameWhoseServerCannotBeReachedCloses() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // The launch as the lobby's matched-game push builds it; nothing listens on the game server's port.
            MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
            builder.setType("mini_game");
            builder.setServer("ws://127.0.0.1:1");
            builder.setRoomId("m42");
            builder.setGameId("g7");
            builder.setGameName("Draw");
            builder.setGameUrl(api.url() + "/draw");
            MiniGameActivity.start(home, builder.build());
            MiniGameActivity game = Robolectric.buildActivity(MiniGameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

            // Closed and released: the game's context is gone, so nothing of it runs after this test.
            assertTrue(TestApiServer.until(() -> game.isFinishing() && game.gameContext == null));
        }
    }

    /** The game's page tells the app this command through its bridge, as its script does. */
    private static void page(WebView page, String command) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Game");
        Method post = bridge.getClass().getMethod("postNativeDirectlyCommend", String.class, String.class);
        post.setAccessible(true);
        post.invoke(bridge, command, "{}");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aChatFromTheOnlyPlayersSeatShowsInTheGamesMessages() throws Exception {
        // The game's server answers the game's enter as enter_server, the type that the game's socket waits for.
        try (TestRoomSocketServer server = new TestRoomSocketServer(TestRooms.entry("mini_game", "m42", "{}", TestRooms.USER_ON_SEAT_1)) {
                 @Override
                 protected void onFrame(String frame) throws Exception {
                     if (frame.contains("\\\"type\\\":\\\"enter\\\"")) {
                         write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "enter_server").put("code", 1000).put("payload", new JSONObject(entry)).toString()));
                     }
                 }
             };
             TestApiServer api = new TestApiServer(server::api)) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // The launch as the lobby's matched-game push builds it, on the game server of the room socket.
            MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
            builder.setType("mini_game");
            builder.setServer(server.url());
            builder.setRoomId("m42");
            builder.setGameId("7");
            builder.setGameName("Draw");
            MiniGameActivity.start(home, builder.build());
            ActivityController<MiniGameActivity> mini = Robolectric.buildActivity(MiniGameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            MiniGameActivity game = mini.get();
            // the server's answer to the game's enter seats the user, alone, on seat 1
            assertTrue(TestApiServer.until(() -> GlobalUserState.getGlobalState().isGaming()));
            // the user says hello: the message is a row of the game's messages
            server.push("chat", new JSONObject().put("position", 1).put("message", "Hello"));
            assertTrue(TestApiServer.until(() -> game.messageAdapter.getItemCount() == 1));
            VoiceRoomViewsTest.tap(game.backButton);
            assertNotNull(server.sent("leave"));
            mini.pause().stop().destroy();
        }
    }

    @Test
    public void aLandscapeGameKeepsShowingThroughTheDevicesTurn() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer(TestRooms.entry("mini_game", "m42", "{}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/server/get") ? TestApiServer.ok("{\"type\":\"mini_game\",\"server\":\""
                     + server.url() + "\",\"mini_game\":{\"name\":\"Draw\",\"url\":\"" + server.url() + "/draw\",\"landscape\":true}}") : server.api(call))) {
            ActivityController<MiniGameActivity> mini = TestRooms.open(TestRooms.enter(script -> script.rnStartMiniGame("g6")));
            MiniGameActivity game = mini.get();
            WebView view = game.findViewById(R.id.id_amusement_webview);
            // the game's page, loaded, enters the game's server; once it shows the game, the screen asks for landscape
            page(view, "dom_init");
            assertEquals("mini_game", server.sent("enter").getString("type"));
            page(view, "dom_show");
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
            // the device turns as it asks: the same screen keeps showing the game, and its back leaves through the game's socket
            RuntimeEnvironment.setQualifiers("+land");
            mini.configurationChange();
            assertSame(game, mini.get());
            assertTrue(!game.isFinishing() && view.isShown());
            VoiceRoomViewsTest.tap(game.backButton);
            assertNotNull(server.sent("leave"));
            mini.pause().stop().destroy();
        }
    }
}
