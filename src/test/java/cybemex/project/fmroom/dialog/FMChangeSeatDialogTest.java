package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.voice.manager.VoiceTopicManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMChangeSeatDialogTest {

    @Test
    public void theDialogOffersTheServersAudienceCountsAndSendsTheChosenOne() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/audio_v2")
                     ? TestApiServer.ok("{\"sidebar_button_list\":[],\"fm\":{\"audience_options\":[6,12,18]}}") : room.api(call))) {
            // the master of a room whose chat is on, with 12 audience seats that anyone may take
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0,
                    "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}", "{\"state\":2048,\"detail\":{\"screens\":1}}")
                    .replace("\"active_count\"", "\"enable_callin\":true,\"active_count\""));
            // the room's config, with the counts the server allows, comes as the server answers
            assertTrue(TestApiServer.until(() -> {
                VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
                return topic != null && topic.fm != null && topic.fm.audience_options != null;
            }));
            FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(screen.get()), R.string.str_change_audience_seat_number);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof FMChangeSeatDialog);
            assertEquals(View.GONE, dialog.findViewById(R.id.rb_0_seat).getVisibility());
            for (int count : new int[] {R.id.rb_6_seat, R.id.rb_12_seat, R.id.rb_18_seat}) {
                assertTrue(dialog.findViewById(count).isShown());
            }
            assertTrue(((RadioButton) dialog.findViewById(R.id.rb_12_seat)).isChecked());

            tap(dialog.findViewById(R.id.rb_18_seat));
            tap(dialog.findViewById(R.id.rb_no_up_seat));
            tap(dialog.findViewById(R.id.btn_sure));
            assertEquals("{\"count\":18,\"audience_upseat_type\":\"force\"}", room.sent("update_audience_count").toString());
            assertFalse(dialog.isShowing());
            screen.pause().stop().destroy();
        }
    }
}
