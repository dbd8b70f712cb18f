package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.guestdecor.FmRoomDecorate;

@RunWith(RobolectricTestRunner.class)
public class FMMultiUIWatcherTest {

    /**
     * The FM room's second page, entered as the user enters the room: its watcher
     * (FMRoomSecondFragment.onViewCreated) lays out the title and the guest rows of the page and
     * seats the room's users in them.
     */
    @Test
    public void secondPageSeatsTheRoomsUsersInItsGuestRows() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            View page = FMRoomActivityTest.secondPage(screen.get()).requireView();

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
            screen.pause().stop().destroy();
        }
    }
}
