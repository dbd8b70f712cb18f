package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
public class RobSingCallDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** u1 sits at seat 1 of Ann's rob-sing room, opened on this socket as the room entry opens it. */
    static RobSingRoomActivity enterAsPlayer(RecordingSocketContext socket) {
        GlobalUserState.getGlobalState().setUserId("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
        RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", socket.newRoomEngine("solo_sing")),
                GsonParser.getGson().fromJson(json, EnterRoomResult.class));
        TransportHelper.putTransportable("RobSingRoomActivity", context);
        RobSingRoomActivity activity = Robolectric.buildActivity(RobSingRoomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The call button asks the seated players to sing: the typed call, or the default one when blank. */
    @Test
    public void theCallGoesToThePlayersWithTheTypedOrTheDefaultText() throws Exception {
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}" : "{}"))) {
            RobSingRoomActivity activity = enterAsPlayer(socket);

            activity.findViewById(R.id.btn_call).performClick();
            RobSingCallDialog call = (RobSingCallDialog) ShadowDialog.getLatestDialog();
            ((EditText) call.findViewById(R.id.txt_msg)).setText("Who sings next?");
            call.findViewById(R.id.btn_send).performClick();
            assertFalse(call.isShowing());
            assertNotNull(socket.frames.toString(), socket.awaitFrame("{\\\"msg\\\":\\\"Who sings next?\\\"}"));

            // Within a second the button ignores a second tap; the top view opens the dialog so.
            call = new RobSingCallDialog(activity, activity.getRoomContext());
            call.show();
            call.findViewById(R.id.btn_send).performClick();
            String tips = activity.getString(R.string.str_rob_call_tips);
            assertNotNull(socket.frames.toString(), socket.awaitFrame("{\\\"msg\\\":\\\"" + tips + "\\\"}"));
        }
    }
}
