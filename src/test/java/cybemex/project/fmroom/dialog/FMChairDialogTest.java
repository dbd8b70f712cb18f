package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.R;
import com.garteria.transport.TransportHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.FMOnLineActivity;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.fmroom.FMRoomSecondFragment;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;

/** The FM room master taps an empty guest seat and invites a guest to it. */
@RunWith(RobolectricTestRunner.class)
public class FMChairDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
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
    public void theMasterInvitesAGuestToAnEmptyGuestSeat() {
        FMRoomSecondFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMRoomSecondFragment) {
                page = (FMRoomSecondFragment) f;
            }
        }
        tap(page.requireView().findViewById(R.id.item_guest_2).findViewById(R.id.iv_guest_head));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMChairDialog);
        assertEquals(activity.getString(R.string.str_invite_guest), ((android.widget.TextView) dialog.findViewById(R.id.tv_fm_seat)).getText().toString());

        dialog.findViewById(R.id.fm_seat_ui).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMOnLineActivity.class.getName(), started.getComponent().getClassName());
        VoiceToOnlineBridgeBean bean = TransportHelper.getTransport(FMOnLineActivity.class.getSimpleName());
        assertTrue(bean.isForceUpseat);
        assertEquals(2, bean.newPosition);
        assertFalse(dialog.isShowing());
    }
}
