package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import com.garteria.transport.TransportHelper;

/** The left page of a three-screen FM room, as its master sees it. */
@RunWith(RobolectricTestRunner.class)
public class FMRoomInfoFragmentTest {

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
    public void theMasterOpensTheRoomsRankAndBlackListFromTheInfoPage() {
        FMRoomActivity activity = screen.get();
        FMRoomInfoFragment info = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMRoomInfoFragment) {
                info = (FMRoomInfoFragment) f;
            }
        }
        assertNotNull(activity.getSupportFragmentManager().getFragments().toString(), info);

        info.requireView().findViewById(R.id.voice_room_info_top_layout).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMRoomRankActivity.class.getName(), rank.getComponent().getClassName());

        info.requireView().findViewById(R.id.voice_room_info_manager_list_layout).performClick();
        Intent black = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMBlackActivity.class.getName(), black.getComponent().getClassName());
        assertEquals(Integer.valueOf(1), TransportHelper.getTransport("FMBlackActivity"));
    }
}
