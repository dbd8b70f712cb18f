package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog;
import cybemex.project.voice.event.VoiceEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyHallAvtivityTest {

    private static final String ENTRY = TestRooms.entry("sud_high", "h4", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1);

    /** u1 enters bounty room h4 as the user does (the script's rnEnterRoom, the room server's entry): the hall. */
    private static ActivityController<BountyHallAvtivity> enterHall() throws InterruptedException {
        ActivityController<BountyHallAvtivity> controller = TestRooms.open(TestRooms.enter("", "sud_high", "h4"));
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aKnockoutRoundActionOpensThePromotionList() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(ENTRY);
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<BountyHallAvtivity> controller = enterHall();

            // The server's round action: the 32-into-16 knockout begins.
            room.push("game_action_send", new JSONObject("{\"action\":\"tournament_wait_after\",\"data\":{\"system_time\":1,"
                    + "\"tournament_info\":{\"room_id\":\"h4\",\"game_status\":13,\"now_round\":1,\"time_len\":{\"PROMOTION\":5}}}}"));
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
        try (TestRoomSocketServer room = new TestRoomSocketServer(ENTRY);
             TestApiServer api = new TestApiServer(room::api)) {
            BountyHallAvtivity hall = enterHall().get();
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
