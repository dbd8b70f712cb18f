package com.cybemex.room_robsing.dialog;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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

    /** The room's message button opens the input; a line typed and sent by a touch on send goes to the room as a chat message. */
    private static Dialog send(RobSingRoomActivity activity, String line) {
        tap(activity.findViewById(R.id.mic_button));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(input), input instanceof RobSingInputMethodDialog && input.isShowing());
        ((EditText) input.findViewById(R.id.et_input)).setText(line);
        tap(input.findViewById(R.id.iv_send));
        return input;
    }

    /** Drawn as the screen draws it: with real text sizes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoTypedLinesAreSentToTheRoomChatAndAnEmptyOneIsNot() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            RobSingRoomActivity activity = screen.get();

            assertFalse(send(activity, "").isShowing());
            assertFalse(send(activity, "Nice voice").isShowing());
            assertTrue(TestApiServer.until(() -> RobSingRoomActivityTest.sent(room, "chat") == 1));
            assertFalse(send(activity, "Sing it again").isShowing());
            assertTrue(TestApiServer.until(() -> RobSingRoomActivityTest.sent(room, "chat") == 2));
            assertEquals("[Nice voice, Sing it again]", RobSingRoomActivityTest.chats(room).toString());
            screen.pause().stop().destroy();
        }
    }
}
