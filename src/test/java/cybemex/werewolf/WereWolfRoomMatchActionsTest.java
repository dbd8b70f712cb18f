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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
import cybemex.werewolf.dialog.WereWolfTurnTeamMatchDailog;

/** The room's match messages from the werewolf socket reach the game screen. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomMatchActionsTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** u1 (master, seat 1) and u2 sit in a werewolf room that the room entry opened on this socket. */
    static WereWolfGameActivity openWithTwoSeated(RecordingSocketContext socket) throws Exception {
        WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
        WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "join", "{\"user\":{\"id\":\"u2\",\"name\":\"Al\",\"position\":2,\"enter_time\":\"2000\"}}");
        return game;
    }

    @Test
    public void theServerOffersTeamMatchAndTheTeamMatchViewComesAndGoes() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = openWithTwoSeated(socket);
            WereWolfRoomContext context = game.getWereWolfGameContext();

            WereWolfRoomContextTest.send(context, "merge_room", "{\"duration\":10000}");
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer instanceof WereWolfTurnTeamMatchDailog);
            assertTrue(offer.isShowing());
            ((WereWolfTurnTeamMatchDailog) offer).getTwoButtonRight().performClick();
            assertFalse(offer.isShowing());
            assertTrue(socket.sent.toString(), socket.sent.contains("start_merge {}"));

            WereWolfRoomContextTest.send(context, "start_merge", "{}");
            assertNotNull(game.findViewById(com.calmelix.R.id.id_werewolf_match_back));
            WereWolfRoomContextTest.send(context, "cancel_merge", "{}");
            assertNull(game.findViewById(com.calmelix.R.id.id_werewolf_match_back));
        }
    }

    @Test
    public void theTeamMatchOfferClosesWhenPairingStopsOrPreparingStartsOrStops() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WereWolfGameActivity game = openWithTwoSeated(new RecordingSocketContext());
            WereWolfRoomContext context = game.getWereWolfGameContext();
            for (String type : new String[]{"stop_pair", "start_prepare", "stop_prepare"}) {
                WereWolfRoomContextTest.send(context, "merge_room", "{\"duration\":10000}");
                Dialog offer = ShadowDialog.getLatestDialog();
                assertTrue(offer.isShowing());
                WereWolfRoomContextTest.send(context, type, "{}");
                assertFalse(type, offer.isShowing());
            }
        }
    }
}
