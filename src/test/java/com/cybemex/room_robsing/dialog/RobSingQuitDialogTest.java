package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;

@RunWith(RobolectricTestRunner.class)
public class RobSingQuitDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** Back in the room asks first; confirming leaves the room and closes the screen. */
    @Test
    public void confirmingTheQuestionLeavesTheRoom() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Finishing a room screen resets the avatar renderer, which asks for OpenGL ES 2.
        TestRooms.openGlEs2();
        RecordingSocketContext socket = new RecordingSocketContext();
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/authbuffer")
                ? "{\"user_sig\":\"c2ln\",\"user_sig_v3\":\"c2ln\"}" : "{}"))) {
            String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                    + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                    + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
            RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", socket.newRoomEngine("solo_sing")),
                    GsonParser.getGson().fromJson(json, EnterRoomResult.class));
            TransportHelper.putTransportable("RobSingRoomActivity", context);
            RobSingRoomActivity activity = Robolectric.buildActivity(RobSingRoomActivity.class).setup().get();
            ShadowLooper.idleMainLooper();

            activity.getOnBackPressedDispatcher().onBackPressed();
            RobSingQuitDialog quit = (RobSingQuitDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.cancel_text).performClick();
            assertFalse(quit.isShowing());
            assertFalse(activity.isFinishing());
            assertFalse(socket.frames.toString(), socket.frames.toString().contains("leave"));

            activity.getOnBackPressedDispatcher().onBackPressed();
            quit = (RobSingQuitDialog) ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.confirm_text).performClick();
            assertFalse(quit.isShowing());
            assertTrue(TestApiServer.until(activity::isFinishing));
            assertNotNull(socket.frames.toString(), socket.awaitFrame("\"leave\"]"));
        }
    }
}
