package cybemex.project.whisperroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class WhisperIdentityDialogTest {

    @Test
    public void agreeingShowsTheProfileAndRunningOutOfTimeRefuses() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WhisperRoomMsgAdapterTest.enterWhisperRoom(socket);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            WhisperIdentityDialog agree = new WhisperIdentityDialog(activity, 10);
            agree.show();
            ShadowLooper.idleMainLooper();
            assertEquals(String.format(activity.getString(R.string.string_whisper_want_open_identity_with_time), 9),
                    ((TextView) agree.findViewById(R.id.title)).getText().toString());
            agree.findViewById(R.id.btn_yes).performClick();
            assertNotNull(socket.awaitFrame("\\\"show\\\":true"));
            assertFalse(agree.isShowing());

            WhisperIdentityDialog late = new WhisperIdentityDialog(activity, 2);
            late.show();
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNotNull(socket.awaitFrame("\\\"show\\\":false"));
            assertFalse(late.isShowing());
        }
    }
}
