package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
import cybemex.werewolf.dialog.WereWolfTurnTeamMatchDailog;

/** The room's match messages from the werewolf socket reach the game screen. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomMatchActionsTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** u1 (master, seat 1) and u2, who joins, sit in a werewolf room that the room entry opened. */
    public static WereWolfGameActivity openWithTwoSeated(TestRoomSocketServer room) throws Exception {
        WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
        WereWolfRoomPasswordDialogTest.push(room, "join", "{\"user\":{\"id\":\"u2\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\"}}",
                () -> game.getWereWolfGameContext().getSitedPositionsSize() == 2);
        return game;
    }

    /** The server offers a team match; the offer's dialog. */
    private static Dialog offer(TestRoomSocketServer room, Dialog before) throws Exception {
        WereWolfRoomPasswordDialogTest.push(room, "merge_room", "{\"duration\":10000}",
                () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WereWolfTurnTeamMatchDailog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theServerOffersTeamMatchAndTheTeamMatchViewComesAndGoes() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openWithTwoSeated(room);
            Dialog offer = offer(room, null);
            assertTrue(offer.isShowing());
            ((WereWolfTurnTeamMatchDailog) offer).getTwoButtonRight().performClick();
            assertFalse(offer.isShowing());
            assertNotNull(room.sent("start_merge"));

            WereWolfRoomPasswordDialogTest.push(room, "start_merge", "{}", () -> game.findViewById(com.calmelix.R.id.id_werewolf_match_back) != null);
            WereWolfRoomPasswordDialogTest.push(room, "cancel_merge", "{}", () -> game.findViewById(com.calmelix.R.id.id_werewolf_match_back) == null);
        }
    }

    @Test
    public void theTeamMatchOfferClosesWhenPairingStopsOrPreparingStartsOrStops() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            openWithTwoSeated(room);
            Dialog offer = null;
            for (String type : new String[]{"stop_pair", "start_prepare", "stop_prepare"}) {
                Dialog shown = offer = offer(room, offer);
                assertTrue(shown.isShowing());
                WereWolfRoomPasswordDialogTest.push(room, type, "{}", () -> !shown.isShowing());
            }
        }
    }
}
