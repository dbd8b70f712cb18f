package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import com.cybemex.room_robsing.RobSingRoomActivityTest;

@RunWith(RobolectricTestRunner.class)
public class RobSingQuitDialogTest {

    /** Back in the room asks first; confirming leaves the room and closes the screen. */
    @Test
    public void confirmingTheQuestionLeavesTheRoom() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            RobSingRoomActivity activity = screen.get();

            activity.getOnBackPressedDispatcher().onBackPressed();
            RobSingQuitDialog quit = (RobSingQuitDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.cancel_text).performClick();
            assertFalse(quit.isShowing());
            assertFalse(activity.isFinishing());
            assertFalse(room.frames.toString(), room.frames.toString().contains("leave"));

            activity.getOnBackPressedDispatcher().onBackPressed();
            quit = (RobSingQuitDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.confirm_text).performClick();
            assertFalse(quit.isShowing());
            assertTrue(TestApiServer.until(activity::isFinishing));
            assertNotNull(room.sent("leave"));
            screen.pause().stop().destroy();
        }
    }
}
