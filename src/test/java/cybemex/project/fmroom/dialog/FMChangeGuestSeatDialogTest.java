package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

/** The FM room master sets the number of guest seats and how guests take them. */
@RunWith(RobolectricTestRunner.class)
public class FMChangeGuestSeatDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}"
                : call.uri.contains("/config/audio_v2") ? "{\"sidebar_button_list\":[],\"fm\":{\"guest_options\":[0,3,6]}}" : "{}"));
        screen = FMRoomActivityTest.enterAsMaster(socket, 1);
        activity = screen.get();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    @Test
    public void theMasterOpensSixGuestSeatsByInvitation() throws Exception {
        FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(activity), R.string.str_set_guest);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMChangeGuestSeatDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rb_6_seat).getVisibility());
        dialog.findViewById(R.id.rb_6_seat).performClick();
        dialog.findViewById(R.id.rb_no_up_seat).performClick();
        socket.frames.clear();
        dialog.findViewById(R.id.btn_sure).performClick();
        String frame = socket.awaitFrame("update_guest_count");
        assertNotNull(socket.frames.toString(), frame);
        assertTrue(frame, frame.replace("\\\"", "\"").contains("\"payload\":{\"count\":6,\"guest_upseat_type\":\"invite\"}"));
        assertFalse(dialog.isShowing());
    }
}
