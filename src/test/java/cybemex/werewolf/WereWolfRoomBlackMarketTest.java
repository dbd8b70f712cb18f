package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;

/** The black marketeer's prompt from the werewolf socket sends the chosen skill on a chosen seat. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomBlackMarketTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theBlackMarketeerPoisonsAChosenSeat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomPasswordDialogTest.push(room, game, "black_marketeers", "{\"duration\":20000,\"alives\":[1,2]}");
            game.findViewById(com.calmelix.R.id.poison).performClick();
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_game_position_3));
            game.findViewById(com.calmelix.R.id.sure).performClick();
            assertEquals("{\"position\":2,\"action\":\"poison\"}", room.sent("black_marketeers").toString());
            assertNull(game.findViewById(com.calmelix.R.id.sure));
        }
    }
}
