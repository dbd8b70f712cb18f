package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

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
public class RobSingCallDialogTest {

    /** The call button asks the seated players to sing: the typed call, or the default one when blank. */
    @Test
    public void theCallGoesToThePlayersWithTheTypedOrTheDefaultText() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            RobSingRoomActivity activity = screen.get();

            activity.findViewById(R.id.btn_call).performClick();
            RobSingCallDialog call = (RobSingCallDialog) ShadowDialog.getLatestDialog();
            ((EditText) call.findViewById(R.id.txt_msg)).setText("Who sings next?");
            call.findViewById(R.id.btn_send).performClick();
            assertFalse(call.isShowing());
            assertNotNull(room.frames.toString(), room.awaitFrame("{\\\"msg\\\":\\\"Who sings next?\\\"}"));

            // Within a second the button ignores a second tap; the top view opens the dialog so.
            call = new RobSingCallDialog(activity, activity.getRoomContext());
            call.show();
            call.findViewById(R.id.btn_send).performClick();
            String tips = activity.getString(R.string.str_rob_call_tips);
            assertNotNull(room.frames.toString(), room.awaitFrame("{\\\"msg\\\":\\\"" + tips + "\\\"}"));
            screen.pause().stop().destroy();
        }
    }
}
