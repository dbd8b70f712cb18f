package cybemex.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.norlevik.R;
import com.nornedex.GlobalUserState;

import cybemex.norlevik.fragment.FlightTempMsgFragment;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlightRoomMessageActivityTest {

    // A room's temporary messages are kept per room and signed-in user.
    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setCurRoomId("r1");
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setCurRoomId(null);
    }

    /** Opened from the flight room's message button; its own tabs stand at its top, with no action bar over them. */
    @Test
    public void theFriendTabShowsTheTemporaryMessagesAndLightsItsButton() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(server::api)) {
            NorleVikActivity flight = NorleVikActivityTest.enter(server);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(flight.findViewById(R.id.btn_room_msg));
            FlightRoomMessageActivity activity = Robolectric.buildActivity(FlightRoomMessageActivity.class,
                    shadowOf(flight).getNextStartedActivity()).setup().get();
            assertNull(activity.getSupportActionBar());
            Button room = activity.findViewById(R.id.btn_room_msg);
            Button friend = activity.findViewById(R.id.btn_friend_msg);
            assertTrue(friend.isShown());
            int white = activity.getColor(R.color.color_FFFFFF);
            assertEquals(0, activity.messagePager.getCurrentItem());

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(friend);
            ShadowLooper.idleMainLooper();
            assertEquals(1, activity.messagePager.getCurrentItem());
            assertEquals(white, friend.getCurrentTextColor());
            assertEquals(activity.getColor(R.color.color_85B6E5), room.getCurrentTextColor());
            boolean shown = false;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                shown |= fragment instanceof FlightTempMsgFragment;
            }
            assertTrue(shown);

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(room);
            ShadowLooper.idleMainLooper();
            assertEquals(0, activity.messagePager.getCurrentItem());
            assertEquals(white, room.getCurrentTextColor());
            // a tap beside the messages closes them
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.cl_root));
            assertTrue(activity.isFinishing());
            flight.exitRoom();
        }
    }
}
