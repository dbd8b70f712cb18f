package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;

/** The right page of a three-screen FM room, the messages: its back button returns to the room's page. */
@RunWith(RobolectricTestRunner.class)
public class FMRoomMessageFragmentTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its pages answered in the form its caller parses
        room = new TestRoomSocketServer("");
        api = new TestApiServer(call -> call.uri.contains("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}") : room.api(call));
        screen = FMRoomActivityTest.enterAsMaster(room, 3);
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    @Test
    public void backOnTheMessagePageReturnsToTheRoom() {
        FMRoomActivity activity = screen.get();
        ViewPager2 pages = activity.findViewById(R.id.fm_room_viewpager);
        pages.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        FMRoomMessageFragment messages = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMRoomMessageFragment) {
                messages = (FMRoomMessageFragment) f;
            }
        }
        assertNotNull(activity.getSupportFragmentManager().getFragments().toString(), messages);
        assertEquals(2, pages.getCurrentItem());

        messages.requireView().findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getCurrentItem());
    }
}
