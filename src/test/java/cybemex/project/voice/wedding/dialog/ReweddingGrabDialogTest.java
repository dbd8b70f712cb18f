package cybemex.project.voice.wedding.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceQuitDialogTest;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** A wedding's lucky bag sent to the live voice room is grabbed, and the server's result shows. */
@RunWith(RobolectricTestRunner.class)
public class ReweddingGrabDialogTest {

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

    private static Dialog receive(String type, String payload) throws Exception {
        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(), new ServerMessageEvent("audio",
                new JSONObject().put("type", type).put("payload", new JSONObject(payload))));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theBagIsGrabbedAndTheWinShows() throws Exception {
        String room = "{\"position\":-1,\"pk\":{},\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"seat_d_s\":\"\",\"right\":{}}}}}";
        VoiceQuitDialogTest.enter(socket, room);

        Dialog bag = receive("revisit_action_room", "{\"action\":\"send_grab\",\"code\":1000,\"data\":{\"combo_id\":\"c1\",\"new_send\":[{\"key\":\"k1\"}]}}");
        assertTrue(String.valueOf(bag), bag instanceof ReweddingGrabDialog);
        bag.findViewById(R.id.btn_grab).performClick();
        assertEquals("[revisit_action {\"action\":\"grab\",\"data\":{\"key\":\"k1\"}}]", socket.sent.toString());

        Dialog win = receive("revisit_action", "{\"action\":\"grab\",\"code\":1000,\"data\":{\"money\":66,\"combo_id\":\"c1\"}}");
        assertTrue(String.valueOf(win), win instanceof ReweddingGrabResultDialog);
        assertTrue(((TextView) win.findViewById(R.id.result_name)).getText().toString().contains("66"));
    }
}
