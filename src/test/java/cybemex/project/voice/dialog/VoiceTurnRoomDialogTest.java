package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** Asking for another room while in a voice room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTurnRoomDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setToken("token");
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        socket.engine.setGameType("audio");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        GlobalUserState.getGlobalState().setToken("");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void turningLeavesTheVoiceRoomForTheAskedRoom() {
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity voiceRoom = VoiceQuitDialogTest.enter(socket, room);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLaunchActivity.startWithIntentType(home, "TYPE_ENTER_ROOM_FROM_RN", EnterRoomPayload.CreateSimplePayload("r42", "", ""));
        Robolectric.buildActivity(RoomLaunchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceTurnRoomDialog);

        dialog.findViewById(R.id.ll_voice_turn_cur_room).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(socket.sent.toString(), socket.sent.contains("leave"));
        assertTrue(voiceRoom.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceSlideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r42", IntentDataHelper.getEnterRoomPayload(next).roomId);
    }
}
