package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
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
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}" : "{}"))) {
            RobSingRoomActivity activity = RobSingCallDialogTest.enterAsPlayer(socket);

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
