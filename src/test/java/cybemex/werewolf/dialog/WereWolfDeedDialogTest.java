package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import cybemex.werewolf.render.WereWolfRoomSettingFragment;

@RunWith(RobolectricTestRunner.class)
public class WereWolfDeedDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theMasterOfAnUnboughtRoomBuysItsDeedFromTheSettings() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
            WereWolfRoomSettingFragment settings = WereWolfRoomPasswordDialogTest.openSettings(game);
            settings.requireView().findViewById(com.calmelix.R.id.room_contract).performClick();

            WereWolfDeedDialog deed = (WereWolfDeedDialog) ShadowDialog.getLatestDialog();
            deed.getTwoButtonRight().performClick();
            assertFalse(deed.isShowing());
            room.sent("purchase_room");
            assertEquals(List.of("purchase_room"), WereWolfSaveDialogTest.sent(room, "purchase_room"));
        }
    }
}
