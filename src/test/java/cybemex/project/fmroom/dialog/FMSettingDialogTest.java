package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;
import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMBlackActivity;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FMSettingDialogTest {

    /** The room's manage menu, as the user opens it from the room's settings sheet. */
    public static FMSettingDialog openManage(FMRoomActivity activity) throws InterruptedException {
        FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(activity), R.string.manage);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(menu), menu instanceof FMSettingDialog);
        return (FMSettingDialog) menu;
    }

    @Test
    public void menuAsksForTheMasterSeatAndOpensTheBlackList() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            FMRoomActivity activity = screen.get();

            FMSettingDialog dialog = openManage(activity);
            dialog.findViewById(R.id.ll_voice_be_master).performClick();
            assertNotNull(room.sent("request_master"));
            assertFalse(dialog.isShowing());

            FMSettingDialog again = openManage(activity);
            again.findViewById(R.id.ll_voice_black_list).performClick();
            assertEquals(FMBlackActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(Integer.valueOf(0), TransportHelper.getTransport("FMBlackActivity"));
            assertFalse(again.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
