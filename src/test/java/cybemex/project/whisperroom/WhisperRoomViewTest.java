package cybemex.project.whisperroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

@RunWith(RobolectricTestRunner.class)
public class WhisperRoomViewTest {

    /** The server starts the rating timer in the entered room: the screen counts the seconds. */
    @Test
    public void theRoomCountsTheRatingTimerThatTheServerStarts() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(room));
            room.push("start_timer", new JSONObject().put("score_delay", 30000).put("show_profile_delay", 60000));
            // the timer's value (score_delay in seconds) reaches the screen
            assertTrue(TestApiServer.until(() -> Integer.valueOf(30).equals(screen.get().getRoomContext().getWhisperMessageLiveData().getValue())));
            // two seconds, a tick each
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertEquals("00:02", ((TextView) screen.get().findViewById(R.id.time_record)).getText().toString());
            screen.pause().stop().destroy();
        }
    }
}
