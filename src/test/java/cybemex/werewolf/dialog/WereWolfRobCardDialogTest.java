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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfRobCardDialogTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aPlayerHoldingTheRoleCardRobsThatRoleAtTheStart() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/wealth/unusedCards")
                ? "{\"cards\":{\"seer\":{\"count\":1}}}" : "{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
            WereWolfRoomContext context = game.getWereWolfGameContext();
            // The game asked for the player's cards as it opened.
            assertTrue(TestApiServer.until(() -> context.hasCard("seer")));

            WereWolfRoomContextTest.send(context, "start", "{\"duration\":10000,\"optional\":[\"seer\",\"witch\"]}");
            WereWolfRobCardDialog dialog = (WereWolfRobCardDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(com.calmelix.R.id.id_werewolf_rob_right_card).getVisibility());
            dialog.findViewById(com.calmelix.R.id.id_werewolf_rob_left_card).performClick();
            assertEquals(List.of("apply_role {\"role\":\"seer\"}"), WereWolfSaveDialogTest.sent(socket, "apply_role"));
        }
    }
}
