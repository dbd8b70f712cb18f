package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxGameActivity;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.FireFoxServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxPasswordDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private final RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
    private FireFoxGameActivity game;

    @After
    public void tearDown() {
        if (game != null) {
            game.finish();
        }
        engine.contexts.clear();
        engine.currentToken = null;
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theRoomMasterLocksTheRocketRoomWithAFourDigitPassword() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            // The rocket room as the room entry launches it for its master; its socket is the room engine's current one.
            TestRooms.openGlEs2();
            GlobalUserState.getGlobalState().setUserId("u1");
            EnterRoomResult result = GsonParser.getGson().fromJson("{\"position\":1,\"room\":{\"room_id\":\"r5\",\"type\":\"hig_rocket\","
                    + "\"users\":{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                    + "\"config\":{\"type\":\"hig_rocket\",\"room_info\":{\"player_count\":6}}},\"hig\":{\"config\":{}},\"media_server\":{\"room_id\":\"mr5\"}}",
                    EnterRoomResult.class);
            RoomSocketContextImpl room = new RoomSocketContextImpl("t", socket.newRoomEngine("hig_rocket"));
            engine.currentToken = "t";
            engine.contexts.put("t", socket);
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            FireFoxServiceHelper.getFireFoxService().launchFireFoxGame(room, launch, result, false);
            game = Robolectric.buildActivity(FireFoxGameActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();

            game.findViewById(R.id.game_view).findViewById(R.id.password).performClick();
            FireFoxPasswordDialog lock = (FireFoxPasswordDialog) ShadowDialog.getLatestDialog();
            ((EditText) lock.findViewById(R.id.editText)).setText("123");
            lock.findViewById(R.id.btn_sure).performClick();
            // Three digits are refused.
            assertEquals(List.of(), socket.sent);

            ((EditText) lock.findViewById(R.id.editText)).setText("1234");
            lock.findViewById(R.id.btn_sure).performClick();
            assertEquals(List.of("change_password {\"password\":\"1234\"}"), socket.sent);
            assertFalse(lock.isShowing());
        }
    }
}
