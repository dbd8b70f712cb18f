package cybemex.project.hig.sud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.voice.event.VoiceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SudPracticeActivityTest {

    @Test
    public void anEnteredPracticeRoomOpensAndARoomExitClosesIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_train", "p3", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<SudPracticeActivity> controller = TestRooms.open(TestRooms.enter("", "sud_train", "p3"));
            SudPracticeActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertEquals("sud_train", GlobalUserState.getGlobalState().getCurGameType());
            // the room's title stands whole in the first screen
            TextView title = activity.findViewById(R.id.ltv_room_title);
            Rect seen = new Rect();
            assertTrue(TestApiServer.until(() -> "Room p3".contentEquals(title.getText())));
            assertTrue(title.getGlobalVisibleRect(seen) && title.getHeight() > 0 && seen.height() == title.getHeight());

            // The room exit event, as EventBus hands it to the screen (other screens of earlier tests may still listen).
            activity.onEvent(new VoiceEvent.VoiceRoomExitEvent());
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
