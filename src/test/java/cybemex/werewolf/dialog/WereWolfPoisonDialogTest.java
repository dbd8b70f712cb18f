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

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfPoisonDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theWitchPoisonsTheOneSeatShePicksOrSkips() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
            String night = "{\"duration\":20000,\"alives\":[1]}";

            WereWolfRoomPasswordDialogTest.push(room, "poison", night, () -> ShadowDialog.getLatestDialog() instanceof WereWolfPoisonDialog);
            WereWolfPoisonDialog dialog = (WereWolfPoisonDialog) ShadowDialog.getLatestDialog();
            dialog.getTwoButtonRight().performClick();
            assertTrue(dialog.isShowing());
            assertEquals(List.of(), WereWolfSaveDialogTest.sent(room, "poison"));

            GridView seats = dialog.findViewById(com.calmelix.R.id.id_werewolf_base_dialog_gridview);
            seats.performItemClick(null, 0, 0);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());

            WereWolfRoomPasswordDialogTest.push(room, "poison", night, () -> ShadowDialog.getLatestDialog() != dialog);
            ((WereWolfPoisonDialog) ShadowDialog.getLatestDialog()).getTwoButtonLeft().performClick();
            TestApiServer.until(() -> WereWolfSaveDialogTest.sent(room, "poison").size() == 2);
            assertEquals(List.of("poison {\"position\":1}", "poison"), WereWolfSaveDialogTest.sent(room, "poison"));
        }
    }
}
