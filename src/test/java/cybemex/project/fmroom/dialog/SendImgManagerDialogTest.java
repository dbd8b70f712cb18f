package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SendImgManagerDialogTest {

    @Test
    public void theMasterChangesWhoMaySendPicturesAndTheRoomsAnswerIsShown() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            FMSettingDialogTest.openManage(screen.get()).findViewById(R.id.ll_voice_send_img_setting).performClick();
            SendImgManagerDialog dialog = (SendImgManagerDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rb_anchor_guest).performClick();

            room.push("update_config", new JSONObject("{\"config\":{\"active_count\":9,"
                    + "\"room_info\":{\"right\":{\"detail\":{\"image\":3,\"screens\":1}}}}}"));
            assertTrue(TestApiServer.until(((RadioButton) dialog.findViewById(R.id.rb_anchor_guest_audience))::isChecked));
            assertEquals("{\"type\":\"image\",\"detail\":2}", room.sent("update_right_detail").toString());
            assertFalse(((RadioButton) dialog.findViewById(R.id.rb_anchor)).isChecked());
            screen.pause().stop().destroy();
        }
    }
}
