package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.guestdecor.FmRoomDecorate;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class FMMultiUIWatcherTest {

    private TestApiServer api;
    private FMMultiUIWatcher watcher;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.contains("/config/audio_v2") ? "{\"sidebar_button_list\":[]}"
                        : call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}"));
    }

    @After
    public void tearDown() {
        if (watcher != null) watcher.destroy();
        api.close();
    }

    /**
     * The FM room's second page as FMRoomSecondFragment.onViewCreated builds it: the watcher lays
     * out the title and the guest rows of the page and seats the room's users in them.
     */
    @Test
    public void secondPageSeatsTheRoomsUsersInItsGuestRows() {
        FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
        FMRoomActivity activity = Robolectric.buildActivity(FMRoomActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.layout_fm_second_fragment, null);

        watcher = new FMMultiUIWatcher(page, activity.roomContext);
        ShadowLooper.idleMainLooper();

        View host = page.findViewById(R.id.item_guest_0);
        assertEquals("Host", ((TextView) host.findViewById(R.id.tv_guest_name)).getText().toString());
        LinearLayout guests = page.findViewById(R.id.ll_guest_chairs_1);
        assertEquals(4, guests.getChildCount());
        int seatWidth = (int) ((FmRoomDecorate.INSTANCE.getScreenWidth() - FmRoomDecorate.INSTANCE.getScale() * 15) / 6);
        assertEquals(seatWidth, guests.getChildAt(0).getLayoutParams().width);
        LinearLayout audience = page.findViewById(R.id.ll_audience_row1);
        assertEquals((int) (FmRoomDecorate.INSTANCE.getScale() * 59), audience.getLayoutParams().height);
        assertEquals(seatWidth, audience.getChildAt(5).getLayoutParams().width);
        assertEquals("fm1", ((TextView) page.findViewById(R.id.tv_room_id)).getText().toString());
    }
}
