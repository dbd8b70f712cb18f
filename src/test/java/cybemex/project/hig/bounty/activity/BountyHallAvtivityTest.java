package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.hig.bounty.context.BountyContextImpl;
import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog;
import cybemex.project.voice.event.VoiceEvent;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyHallAvtivityTest {

    /** As the room entry does for "sud_high": the context joins the room socket and travels under "ChampionshipsActivity". */
    private static ActivityController<BountyHallAvtivity> enterHall(RoomSocketContextImpl socket) {
        BountyContextImpl context = new BountyContextImpl(socket, TestRooms.entered("sud_high", "h4", "{\"player_count\":6}"));
        socket.roomContexts.put("sud_high", context);
        TransportHelper.putTransportable("ChampionshipsActivity", context);
        ActivityController<BountyHallAvtivity> controller = Robolectric.buildActivity(BountyHallAvtivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aKnockoutRoundActionOpensThePromotionList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RoomSocketContextImpl socket = TestRooms.socket("sud_high");
            ActivityController<BountyHallAvtivity> controller = enterHall(socket);

            // The server's round action, as the room socket hands it on: the 32-into-16 knockout begins.
            ServerMessageEvent event = new ServerMessageEvent("sud_high", new JSONObject().put("type", "game_action_send")
                    .put("payload", new JSONObject("{\"action\":\"tournament_wait_after\",\"data\":{\"system_time\":1,"
                            + "\"tournament_info\":{\"room_id\":\"h4\",\"game_status\":13,\"now_round\":1,\"time_len\":{\"PROMOTION\":5}}}}")));
            for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(socket.getSocketEngine().observers)) {
                observer.onServerMessageEvent(event);
            }
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof BountyPromotionListDialog));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            controller.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }

    @Test
    public void anEnteredBountyRoomOpensTheHallAndARoomExitLeavesIt() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            BountyHallAvtivity hall = enterHall(TestRooms.socket("sud_high")).get();
            assertFalse(hall.isFinishing());
            assertEquals("sud_match", GlobalUserState.getGlobalState().getCurGameType());

            // The room exit event, as EventBus hands it to the screen (other screens of earlier tests may still listen).
            hall.onEvent(new VoiceEvent.VoiceRoomExitEvent());
            ShadowLooper.idleMainLooper();
            assertTrue(hall.isFinishing());
            assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
