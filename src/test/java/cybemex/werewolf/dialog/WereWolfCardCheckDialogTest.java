package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.nornedex.GlobalUserState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;

@RunWith(RobolectricTestRunner.class)
public class WereWolfCardCheckDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theCheckCardChecksTheOneSeatPicked() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);

            // the game starts, the night kills u1 (seat 2) and the day's speech goes to seat 1: a dead player's check card shows
            WereWolfRoomPasswordDialogTest.push(room, "start", "{}", game.getWereWolfGameContext()::isGaming);
            WereWolfRoomPasswordDialogTest.push(room, "death_info", "{\"death_info\":[{\"killed\":1}]}", game.getWereWolfGameContext()::isDead);
            android.view.View card = game.findViewById(com.calmelix.R.id.id_werewolf_check_card);
            WereWolfRoomPasswordDialogTest.push(room, "speech", "{\"position\":0,\"duration\":60000}", card::isShown);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(card);
            ShadowLooper.idleMainLooper();
            WereWolfCardCheckDialog dialog = (WereWolfCardCheckDialog) ShadowDialog.getLatestDialog();
            dialog.getTwoButtonRight().performClick();
            assertTrue(dialog.isShowing());

            GridView seats = dialog.findViewById(com.calmelix.R.id.id_werewolf_base_dialog_gridview);
            seats.performItemClick(null, 0, 0);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());
            room.sent("card_check");
            assertEquals(List.of("card_check {\"position\":1}"), WereWolfSaveDialogTest.sent(room, "card_check"));
        }
    }
}
