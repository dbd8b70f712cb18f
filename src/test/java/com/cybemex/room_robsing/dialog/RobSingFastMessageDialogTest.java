package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
public class RobSingFastMessageDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The quick-message button: the tapped phrase goes to the room as a chat message. */
    @Test
    public void aTappedPhraseIsSentToTheRoomChat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            RobSingRoomActivity activity = screen.get();

            activity.findViewById(R.id.sing_button).performClick();
            RobSingFastMessageDialog phrases = (RobSingFastMessageDialog) ShadowDialog.getLatestDialog();
            TextView second = phrases.findViewById(R.id.tv_express2);
            second.performClick();
            assertFalse(phrases.isShowing());
            assertTrue(room.sent("chat").toString().contains(second.getText().toString()));
            screen.pause().stop().destroy();
        }
    }
}
