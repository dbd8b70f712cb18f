package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMTitleDialogTest {

    @Test
    public void masterRenamesTheRoomButTooShortATitleStaysLocal() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            FMSettingDialogTest.openManage(screen.get()).findViewById(R.id.ll_voice_change_topic).performClick();
            FMTitleDialog dialog = (FMTitleDialog) ShadowDialog.getLatestDialog();
            EditText title = dialog.findViewById(R.id.txt_topic_content);
            assertEquals("Night FM", title.getText().toString());

            title.setText("  Hi  ");
            dialog.findViewById(R.id.btn_sure).performClick();
            assertTrue(dialog.isShowing());

            title.setText("  Late Night FM ");
            dialog.findViewById(R.id.btn_sure).performClick();
            // the first title that the room hears is the long one
            assertEquals("{\"title\":\"Late Night FM\",\"type\":\"fm\"}", room.sent("update_title").toString());
            assertFalse(dialog.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
