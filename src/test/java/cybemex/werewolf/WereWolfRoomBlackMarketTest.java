package cybemex.werewolf;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;

/** The black marketeer's prompt from the werewolf socket sends the chosen skill on a chosen seat. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomBlackMarketTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theBlackMarketeerPoisonsAChosenSeat() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(socket);
            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "black_marketeers", "{\"duration\":20000,\"alives\":[1,2]}");
            game.findViewById(com.calmelix.R.id.poison).performClick();
            game.findViewById(com.calmelix.R.id.id_werewolf_game_position_3).performClick();
            game.findViewById(com.calmelix.R.id.sure).performClick();
            assertTrue(socket.sent.toString(), socket.sent.contains("black_marketeers {\"position\":2,\"action\":\"poison\"}"));
            assertNull(game.findViewById(com.calmelix.R.id.sure));
        }
    }
}
