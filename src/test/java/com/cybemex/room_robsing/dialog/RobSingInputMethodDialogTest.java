package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import com.cybemex.room_robsing.RobSingRoomActivityTest;

@RunWith(RobolectricTestRunner.class)
public class RobSingInputMethodDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The room's message button: the typed text goes to the room as a chat message. */
    @Test
    public void aTypedMessageIsSentToTheRoomChat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            RobSingRoomActivity activity = screen.get();

            activity.findViewById(R.id.mic_button).performClick();
            RobSingInputMethodDialog input = (RobSingInputMethodDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("Nice voice");
            input.findViewById(R.id.iv_send).performClick();
            assertFalse(input.isShowing());
            assertTrue(room.sent("chat").toString().contains("Nice voice"));
            screen.pause().stop().destroy();
        }
    }
}
