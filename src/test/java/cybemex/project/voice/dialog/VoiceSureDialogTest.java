package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The master clears the live voice room's messages after confirming. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSureDialogTest {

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
        RoomTempTestDb.rebind();
        socket.engine.setGameType("audio");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    @Test
    public void theMasterClearsTheMessagesOfEveryone() {
        String room = "{\"position\":0,\"pk\":{},\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"seat_d_s\":\"\",\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);

        activity.findViewById(R.id.voice_container).findViewById(R.id.iv_clear_msg).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof VoiceSureDialog);
        assertEquals("[]", socket.sent.toString());
        sure.findViewById(R.id.btn_sure).performClick();
        assertEquals("[drop_msg {\"child_type\":\"all\"}]", socket.sent.toString());
        assertFalse(sure.isShowing());
    }
}
