package cybemex.project.fmroom;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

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

import java.util.concurrent.TimeUnit;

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

    /** The user swipes in the room's info page, which stands left of the room; its fragment. */
    public static FMRoomInfoFragment swipeIn(FMRoomActivity activity) {
        FMRoomInfoFragment info = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FMRoomInfoFragment) {
                info = (FMRoomInfoFragment) f;
            }
        }
        assertNotNull(activity.getSupportFragmentManager().getFragments().toString(), info);
        ViewPager2 pager = activity.findViewById(R.id.fm_room_viewpager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + pager.getWidth() * (i + 1) / 12f, at[1] + pager.getHeight() / 2f, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
        return info;
    }

    @Test
    public void theMasterOpensTheRoomsRankAndBlackListFromTheInfoPage() {
        FMRoomActivity activity = screen.get();
        FMRoomInfoFragment info = swipeIn(activity);

        tap(info.requireView().findViewById(R.id.voice_room_info_top_layout));
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMRoomRankActivity.class.getName(), rank.getComponent().getClassName());

        tap(info.requireView().findViewById(R.id.voice_room_info_manager_list_layout));
        Intent black = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMBlackActivity.class.getName(), black.getComponent().getClassName());
        assertEquals(Integer.valueOf(1), TransportHelper.getTransport("FMBlackActivity"));
    }
}
