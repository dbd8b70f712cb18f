package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMOnLineActivityTest {

    @Test
    public void theRoomsMembersAreListedAndTheSearchNarrowsThem() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            // The title bar's member count opens the list.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            tap(screen.get().findViewById(R.id.title_bg));
            FMOnLineActivity activity = TestRooms.<FMOnLineActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
        assertFalse(activity.isFinishing());
        assertEquals(MessageUtils.getString(R.string.room_member), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, activity.adapter.getItemCount());

        activity.searchInput.setText("Hos");
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("u0", activity.getDisplayedUsers().get(0).id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.iv_clear));
        assertEquals(2, activity.adapter.getItemCount());
        screen.pause().stop().destroy();
        }
    }

    /** The master (u1), Gus on guest seat 2, Sam on audience seat 10, and the listeners Ann and Bob. */
    public static final String MASTER_GUEST_SITTER_LISTENERS = "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
            + "\"2\":{\"id\":\"u3\",\"name\":\"Gus\",\"position\":2},\"10\":{\"id\":\"u4\",\"name\":\"Sam\",\"position\":10},"
            + "\"20\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":20},\"21\":{\"id\":\"u5\",\"name\":\"Bob\",\"position\":21}}";

    /**
     * The master taps the empty seat (its head on the room's page), then the seat action of the
     * chair dialog that opens (whose words it checks): the online list that this opens.
     */
    public static ActivityController<FMOnLineActivity> chooseForSeat(FMRoomActivity room, int seat, int action) {
        tap(room.findViewById(seat).findViewById(R.id.iv_guest_head));
        android.app.Dialog chair = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView words = chair.findViewById(R.id.tv_fm_seat);
        assertEquals(room.getString(action), words.getText().toString());
        assertTrue(words.isShown());
        tap(chair.findViewById(R.id.fm_seat_ui));
        assertFalse(chair.isShowing());
        return TestRooms.open(shadowOf(room).getNextStartedActivity());
    }

    /** The list's user ids, then a tap on the row of this user's name. */
    public static java.util.List<String> tapUser(FMOnLineActivity list, String name) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        list.getDisplayedUsers().forEach(user -> ids.add(user.id));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.list_online_users);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestRooms.shows(rows.getChildAt(i), name)) {
                tap(rows.getChildAt(i));
                return ids;
            }
        }
        throw new AssertionError(name + " not shown of " + ids);
    }

    @Test
    public void theMasterInvitesAListenerToAnEmptyGuestSeat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room,
                    FMRoomActivityTest.entry(0, MASTER_GUEST_SITTER_LISTENERS, "{\"state\":2048,\"detail\":{\"screens\":1}}"));
            ActivityController<FMOnLineActivity> list = chooseForSeat(screen.get(), R.id.item_guest_3, R.string.str_invite_guest);
            // everyone off the guest seats but the master: Sam and both listeners
            java.util.List<String> shown = tapUser(list.get(), "Ann");
            assertEquals(shown.toString(), 3, shown.size());
            assertTrue(shown.containsAll(java.util.Arrays.asList("u4", "u2", "u5")));
            assertEquals("{\"position\":20,\"user_id\":\"u2\",\"dest_position\":3}", room.sent("invite_seat").toString());
            assertTrue(list.get().isFinishing());
            screen.pause().stop().destroy();
        }
    }
}
