package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}
