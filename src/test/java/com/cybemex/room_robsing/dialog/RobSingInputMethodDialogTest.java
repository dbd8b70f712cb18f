package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class RobSingInputMethodDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The room's message button: the typed text goes to the room as a chat message. */
    @Test
    public void aTypedMessageIsSentToTheRoomChat() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}" : "{}"))) {
            String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                    + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                    + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
            RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", socket.newRoomEngine("solo_sing")),
                    GsonParser.getGson().fromJson(json, EnterRoomResult.class));
            TransportHelper.putTransportable("RobSingRoomActivity", context);
            RobSingRoomActivity activity = Robolectric.buildActivity(RobSingRoomActivity.class).setup().get();
            ShadowLooper.idleMainLooper();

            activity.findViewById(R.id.mic_button).performClick();
            RobSingInputMethodDialog input = (RobSingInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("Nice voice");
            input.findViewById(R.id.iv_send).performClick();
            assertFalse(input.isShowing());
            String frame = socket.awaitFrame("Nice voice");
            assertNotNull(socket.frames.toString(), frame);
            assertTrue(frame, frame.startsWith("2[\"message\",\"{\\\"type\\\":\\\"chat\\\""));
        }
    }
}
