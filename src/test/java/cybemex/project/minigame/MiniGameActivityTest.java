package cybemex.project.minigame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.minigame.model.MiniGameLaunch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
