package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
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
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class VoiceQuitDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        GlobalUserState.getGlobalState().setUserId("me");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    /** Enters the voice room as its launcher does, with the room's socket recording what is sent. */
    public static VoiceRoomActivity enter(RecordingSocketContext socket, String room) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(room, EnterRoomResult.class), false, "key", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        socket.sent.clear();
        return activity;
    }

    @Test
    public void backInTheRoomAsksAndQuitLeavesTheRoom() {
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = enter(socket, room);

        activity.getOnBackPressedDispatcher().onBackPressed();
        VoiceQuitDialog dialog = (VoiceQuitDialog) ShadowDialog.getLatestDialog();
        assertSame(activity.quitDialog, dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.ll_voice_quit_room).performClick();
        assertEquals("[leave]", socket.sent.toString());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals("", GlobalUserState.getGlobalState().getCurGameType());
    }
}
