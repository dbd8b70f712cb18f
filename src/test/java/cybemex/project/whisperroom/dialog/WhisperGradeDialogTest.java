package cybemex.project.whisperroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class WhisperGradeDialogTest {

    @Test
    public void leavingAfterTheRatingTimeRatesThePartnerAndCloses() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(room));
            WhisperRoomActivity activity = screen.get();
            // the server's rating time (one second) passes in the room
            room.push("start_timer", new JSONObject().put("score_delay", 1000).put("show_profile_delay", 60000));
            assertTrue(TestApiServer.until(() -> Integer.valueOf(1).equals(activity.getRoomContext().getWhisperMessageLiveData().getValue())));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            activity.findViewById(R.id.back).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            Dialog grade = ShadowDialog.getLatestDialog();
            assertTrue(grade instanceof WhisperGradeDialog);
            grade.findViewById(R.id.btn_yes).performClick();

            TestApiServer.Call rate = api.next();
            while (!rate.uri.equals("/whisper/star/rate")) {
                rate = api.next();
            }
            JSONObject body = new JSONObject(rate.body);
            assertEquals("u2", body.getString("user_id"));
            assertEquals("w1", body.getString("room_id"));
            assertEquals(3, body.getInt("score"));
            assertTrue(TestApiServer.until(activity::isFinishing));
            screen.pause().stop().destroy();
        }
    }
}
