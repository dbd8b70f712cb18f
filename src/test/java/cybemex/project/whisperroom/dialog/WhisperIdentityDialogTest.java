package cybemex.project.whisperroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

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
public class WhisperIdentityDialogTest {

    /** The room's server asks for the user's identity: a dialog counts down the seconds asked for. */
    @Test
    public void agreeingShowsTheProfileAndRunningOutOfTimeRefuses() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(room));
            Activity activity = screen.get();

            WhisperIdentityDialog agree = asked(room, 10000);
            assertEquals(String.format(activity.getString(R.string.string_whisper_want_open_identity_with_time), 9),
                    ((TextView) agree.findViewById(R.id.title)).getText().toString());
            agree.findViewById(R.id.btn_yes).performClick();
            assertTrue(TestApiServer.until(() -> sent(room, "\\\"show\\\":true")));
            assertFalse(agree.isShowing());

            WhisperIdentityDialog late = asked(room, 2000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(TestApiServer.until(() -> sent(room, "\\\"show\\\":false")));
            assertFalse(late.isShowing());
            screen.pause().stop().destroy();
        }
    }

    /** The server's request_show_profile for this many milliseconds; the dialog that it opens. */
    private static WhisperIdentityDialog asked(TestRoomSocketServer room, int duration) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        room.push("request_show_profile", new JSONObject().put("duration", duration));
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WhisperIdentityDialog));
        return (WhisperIdentityDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean sent(TestRoomSocketServer room, String part) {
        return room.frames.stream().anyMatch(frame -> frame.contains(part));
    }
}
