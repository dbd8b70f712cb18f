package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomMatchActionsTest;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class WerewolfMatchExitConfirmDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    @Test
    public void leavingATeamMatchIsSentOnlyOnceConfirmed() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // The team match view, as the server's start of a team match shows it.
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomPasswordDialogTest.push(room, game, "start_merge", "{}");

            game.findViewById(com.calmelix.R.id.id_werewolf_match_back).performClick();
            WerewolfMatchExitConfirmDialog cancelled = (WerewolfMatchExitConfirmDialog) ShadowDialog.getLatestDialog();
            cancelled.findViewById(com.calmelix.R.id.btn_cancel).performClick();
            assertFalse(cancelled.isShowing());

            game.findViewById(com.calmelix.R.id.id_werewolf_match_back).performClick();
            WerewolfMatchExitConfirmDialog confirmed = (WerewolfMatchExitConfirmDialog) ShadowDialog.getLatestDialog();
            confirmed.getSure().performClick();
            assertFalse(confirmed.isShowing());
            room.sent("cancel_merge");
            assertEquals(List.of("cancel_merge"), WereWolfSaveDialogTest.sent(room, "cancel_merge"));
        }
    }
}
