package cybemex.project.whisperroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class WhisperGradeDialogTest {

    @Test
    public void leavingAfterTheRatingTimeRatesThePartnerAndCloses() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WhisperRoomContextImpl whisper = WhisperRoomMsgAdapterTest.enterWhisperRoom(new RecordingSocketContext());
            ConfigurationInfo gles2 = new ConfigurationInfo();
            gles2.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setDeviceConfigurationInfo(gles2);
            // The room was entered and started before its screen opens, as the launcher does.
            whisper.socketContext.registerRoom("privacy_double", whisper);
            whisper.onStart();
            ServerMessageEvent timer = new ServerMessageEvent("audio", new JSONObject().put("type", "start_timer")
                    .put("payload", new JSONObject().put("score_delay", 1000).put("show_profile_delay", 60000)));
            SocketEngine engine = whisper.socketContext.getSocketEngine();
            for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
                observer.onServerMessageEvent(timer);
            }
            shadowOf(Looper.getMainLooper()).idle();
            WhisperRoomActivity activity = Robolectric.buildActivity(WhisperRoomActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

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
            assertEquals("u1", body.getString("user_id"));
            assertEquals("w1", body.getString("room_id"));
            assertEquals(3, body.getInt("score"));
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }
}
