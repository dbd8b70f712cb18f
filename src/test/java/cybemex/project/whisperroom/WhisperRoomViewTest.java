package cybemex.project.whisperroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class WhisperRoomViewTest {

    @Test
    public void reopenedRoomCountsTheRatingTimerThatStartedBefore() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WhisperRoomContextImpl whisper = WhisperRoomMsgAdapterTest.enterWhisperRoom(new RecordingSocketContext());
            whisper.socketContext.registerRoom("privacy_double", whisper);
            // The room was shown before, so its context is already started when the screen opens again.
            whisper.onStart();
            ServerMessageEvent timer = new ServerMessageEvent("audio", new JSONObject().put("type", "start_timer")
                    .put("payload", new JSONObject().put("score_delay", 30000).put("show_profile_delay", 60000)));
            SocketEngine engine = whisper.socketContext.getSocketEngine();
            for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
                observer.onServerMessageEvent(timer);
            }
            shadowOf(Looper.getMainLooper()).idle();

            WhisperRoomActivity activity = Robolectric.buildActivity(WhisperRoomActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertEquals("00:02", ((TextView) activity.findViewById(R.id.time_record)).getText().toString());
        }
    }
}
