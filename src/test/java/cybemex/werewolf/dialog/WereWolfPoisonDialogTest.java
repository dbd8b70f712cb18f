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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WereWolfPoisonDialogTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theWitchPoisonsTheOneSeatShePicksOrSkips() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
            String night = "{\"duration\":20000,\"alives\":[1]}";

            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "poison", night);
            WereWolfPoisonDialog dialog = (WereWolfPoisonDialog) ShadowDialog.getLatestDialog();
            dialog.getTwoButtonRight().performClick();
            assertTrue(dialog.isShowing());
            assertEquals(List.of(), WereWolfSaveDialogTest.sent(socket, "poison"));

            GridView seats = dialog.findViewById(com.calmelix.R.id.id_werewolf_base_dialog_gridview);
            seats.performItemClick(null, 0, 0);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());

            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "poison", night);
            ((WereWolfPoisonDialog) ShadowDialog.getLatestDialog()).getTwoButtonLeft().performClick();
            assertEquals(List.of("poison {\"position\":1}", "poison"), WereWolfSaveDialogTest.sent(socket, "poison"));
        }
    }
}
