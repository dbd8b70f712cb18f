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

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import com.garteria.transport.TransportHelper;

/** The left page of a three-screen FM room, as its master sees it. */
@RunWith(RobolectricTestRunner.class)
public class FMRoomInfoFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its pages answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}"
                : call.uri.contains("/notify/get_activity_list_v1") ? "{\"docs\":[]}" : "{}"));
        screen = FMRoomActivityTest.enterAsMaster(socket, 3);
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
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
