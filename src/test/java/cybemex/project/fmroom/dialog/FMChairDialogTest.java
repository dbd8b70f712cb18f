package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.app.Dialog;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.fmroom.FMOnLineActivity;
import cybemex.project.fmroom.FMOnLineActivityTest;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.common.engine.TestRoomSocketServer;

/** The FM room master carries a user onto an audience seat, and takes one down from it. */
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
        screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0, FMOnLineActivityTest.MASTER_GUEST_SITTER_LISTENERS,
                "{\"state\":2048,\"detail\":{\"screens\":1}}"));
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
    public void theMasterCarriesAListenerOntoAnEmptyAudienceSeat() throws Exception {
        ActivityController<FMOnLineActivity> list = FMOnLineActivityTest.chooseForSeat(activity, R.id.item_audience_11, R.string.str_carry_to_audience_seat);
        // everyone off the audience seats but the master: Gus and both listeners
        java.util.List<String> shown = FMOnLineActivityTest.tapUser(list.get(), "Bob");
        assertEquals(shown.toString(), 3, shown.size());
        assertTrue(shown.containsAll(java.util.Arrays.asList("u3", "u2", "u5")));
        assertEquals("{\"position\":21,\"user_id\":\"u5\",\"dest_position\":11}", room.sent("invite_seat").toString());
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void theMasterTakesASitterDownFromAnAudienceSeat() throws Exception {
        tap(activity.findViewById(R.id.item_audience_10).findViewById(R.id.iv_guest_head));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof UserProfileDialog);
        tap(card.findViewById(R.id.btn_seat));
        assertEquals("{\"position\":10}", room.sent("down_seat").toString());
        assertFalse(card.isShowing());
    }
}
