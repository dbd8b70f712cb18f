package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;

/** A listener of an FM room is invited to a guest seat by the master, and takes it or refuses. */
@RunWith(RobolectricTestRunner.class)
public class FMAcceptDialogTest {

    /** The master's invitation to seat 2, as the room server pushes it; the dialog that it opens. */
    private static Dialog invite(TestRoomSocketServer room, Dialog before) throws Exception {
        room.push("invite_seat", new JSONObject().put("position", 0).put("dest_position", 2).put("user_id", "u1").put("duration", 15000));
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof FMAcceptDialog && ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theInvitedListenerTakesTheSeatOrRefuses() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(-1,
                    "{\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true}}", "{\"detail\":{\"screens\":1}}"));
            Dialog accept = invite(room, null);
            accept.findViewById(R.id.btn_sure).performClick();
            assertEquals(2, room.sent("up_seat").getInt("dest_position"));
            assertFalse(accept.isShowing());

            Dialog refuse = invite(room, accept);
            refuse.findViewById(R.id.btn_cancel).performClick();
            assertNotNull(room.sent("refuse_seat"));
            assertFalse(refuse.isShowing());
            // the room screen stays registered on EventBus until it is destroyed
            screen.pause().stop().destroy();
        }
    }
}
