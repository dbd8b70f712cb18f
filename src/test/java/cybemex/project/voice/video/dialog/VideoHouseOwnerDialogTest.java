package cybemex.project.voice.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.online.RecordingSocketContext;

/** Handing the master seat over asks the master to confirm when the server says the room needs it. */
@RunWith(RobolectricTestRunner.class)
public class VideoHouseOwnerDialogTest {

    /** The room's socket; a first hand-over is answered with code 2000 and the server's question. */
    private final RecordingSocketContext socket = new RecordingSocketContext() {
        @Override
        public void sendEnter(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) {
            super.sendEnter(event, content, process, fail);
            if ("handover_master".equals(event) && !content.has("confirm")) {
                fail.onCallBack(2000, "Leave the master seat to Bo?");
            }
        }
    };

    @Before
    public void setUp() {
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
    }

    @Test
    public void theMasterConfirmsAndTheHandOverIsSentAgainConfirmed() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        RoomSocketEngineHelper.sendHandOverRoomOwner(3, "u3", false, room);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof VideoHouseOwnerDialog);
        assertEquals("Leave the master seat to Bo?", ((TextView) ask.findViewById(R.id.ltv_text_title)).getText().toString());

        ask.findViewById(R.id.lb_confirm).performClick();
        assertFalse(ask.isShowing());
        assertEquals("[handover_master {\"position\":3,\"user_id\":\"u3\",\"leave\":false}, "
                + "handover_master {\"position\":3,\"user_id\":\"u3\",\"leave\":false,\"confirm\":true}]", socket.sent.toString());
    }
}
