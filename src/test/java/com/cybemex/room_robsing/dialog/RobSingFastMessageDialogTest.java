package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
public class RobSingFastMessageDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The quick-message button: the tapped phrase goes to the room as a chat message. */
    @Test
    public void aTappedPhraseIsSentToTheRoomChat() throws Exception {
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}" : "{}"))) {
            RobSingRoomActivity activity = RobSingCallDialogTest.enterAsPlayer(socket);

            activity.findViewById(R.id.sing_button).performClick();
            RobSingFastMessageDialog phrases = (RobSingFastMessageDialog) ShadowDialog.getLatestDialog();
            TextView second = phrases.findViewById(R.id.tv_express2);
            second.performClick();
            assertFalse(phrases.isShowing());
            String frame = socket.awaitFrame(second.getText().toString());
            assertNotNull(socket.frames.toString(), frame);
            assertTrue(frame, frame.startsWith("2[\"message\",\"{\\\"type\\\":\\\"chat\\\""));
        }
    }
}
