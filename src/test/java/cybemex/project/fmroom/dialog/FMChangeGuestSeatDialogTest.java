package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.common.engine.TestRoomSocketServer;

/** The FM room master sets the number of guest seats and how guests take them. */
@RunWith(RobolectricTestRunner.class)
public class FMChangeGuestSeatDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        room = new TestRoomSocketServer("");
        api = new TestApiServer(call -> call.uri.contains("/config/audio_v2")
                ? TestApiServer.ok("{\"sidebar_button_list\":[],\"fm\":{\"guest_options\":[0,3,6]}}") : room.api(call));
        screen = FMRoomActivityTest.enterAsMaster(room, 1);
        activity = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    @Test
    public void theMasterOpensSixGuestSeatsByInvitation() throws Exception {
        // the dialog offers the options of the room's config, which comes as the server answers
        assertTrue(TestApiServer.until(() -> {
            VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
            return topic != null && topic.fm != null && topic.fm.guest_options != null;
        }));
        FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(activity), R.string.str_set_guest);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMChangeGuestSeatDialog);
        // each choice reads as words
        for (int choice : new int[] {R.id.rb_0_seat, R.id.rb_3_seat, R.id.rb_6_seat, R.id.rb_can_up_seat, R.id.rb_no_up_seat}) {
            assertTrue(((TextView) dialog.findViewById(choice)).getText().toString().trim().length() > 0);
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rb_6_seat).getVisibility());
        tap(dialog.findViewById(R.id.rb_6_seat));
        tap(dialog.findViewById(R.id.rb_no_up_seat));
        tap(dialog.findViewById(R.id.btn_sure));
        assertEquals("{\"count\":6,\"guest_upseat_type\":\"invite\"}", room.sent("update_guest_count").toString());
        assertFalse(dialog.isShowing());
    }
}
