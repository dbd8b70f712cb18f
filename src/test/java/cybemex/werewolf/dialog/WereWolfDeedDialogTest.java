package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;

@RunWith(RobolectricTestRunner.class)
public class WereWolfDeedDialogTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theMasterOfAnUnboughtRoomBuysItsDeedFromTheSettings() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
            WereWolfRoomSettingFragment settings = WereWolfRoomPasswordDialogTest.openSettings(game);
            settings.requireView().findViewById(com.calmelix.R.id.room_contract).performClick();

            WereWolfDeedDialog deed = (WereWolfDeedDialog) ShadowDialog.getLatestDialog();
            deed.getTwoButtonRight().performClick();
            assertFalse(deed.isShowing());
            assertEquals(1, socket.sent.stream().filter("purchase_room"::equals).count());
        }
    }
}
