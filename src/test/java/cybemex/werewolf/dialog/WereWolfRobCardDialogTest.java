package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nornedex.GlobalUserState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfRobCardDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aPlayerHoldingTheRoleCardRobsThatRoleAtTheStart() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/wealth/unusedCards")
                     ? TestApiServer.ok("{\"cards\":{\"seer\":{\"count\":1}}}") : room.api(call))) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
            WereWolfRoomContext context = game.getWereWolfGameContext();
            // The game asked for the player's cards as it opened.
            assertTrue(TestApiServer.until(() -> context.hasCard("seer")));

            WereWolfRoomPasswordDialogTest.push(room, "start", "{\"duration\":10000,\"optional\":[\"seer\",\"witch\"]}",
                    () -> ShadowDialog.getLatestDialog() instanceof WereWolfRobCardDialog);
            WereWolfRobCardDialog dialog = (WereWolfRobCardDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(com.calmelix.R.id.id_werewolf_rob_right_card).getVisibility());
            dialog.findViewById(com.calmelix.R.id.id_werewolf_rob_left_card).performClick();
            room.sent("apply_role");
            assertEquals(List.of("apply_role {\"role\":\"seer\"}"), WereWolfSaveDialogTest.sent(room, "apply_role"));
        }
    }
}
