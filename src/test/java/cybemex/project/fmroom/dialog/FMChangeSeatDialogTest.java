package cybemex.project.fmroom.dialog;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMChangeSeatDialogTest {

    @Test
    public void dialogStartsFromTheRoomsAudienceSeatsAndSendsTheChosenMode() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // the master of a room whose chat is on
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0,
                    "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}", "{\"state\":2048,\"detail\":{\"screens\":1}}")
                    .replace("\"active_count\"", "\"enable_callin\":true,\"active_count\""));
            FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(screen.get()), R.string.str_change_audience_seat_number);
            FMChangeSeatDialog dialog = (FMChangeSeatDialog) ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_12_seat)).isChecked());
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_can_up_seat)).isChecked());

            dialog.findViewById(R.id.rb_no_up_seat).performClick();
            dialog.findViewById(R.id.btn_sure).performClick();
            String sent = room.sent("update_audience_count").toString();
            assertTrue(sent, sent.contains("\"count\":12") && sent.contains("force"));
            screen.pause().stop().destroy();
        }
    }
}
