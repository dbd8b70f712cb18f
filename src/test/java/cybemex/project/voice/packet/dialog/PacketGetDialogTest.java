package cybemex.project.voice.packet.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceQuitDialogTest;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** A lucky bag of the room opens for grabbing: the grab goes to the server, whose result shows with its list of winners. */
@RunWith(RobolectricTestRunner.class)
public class PacketGetDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;
    private VoiceRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/lucky_bag/grab_result")
                ? "{\"results\":[{\"user_id\":\"u0\",\"count\":30,\"is_max\":true}]}" : "{}"));
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        GlobalUserState.getGlobalState().setUserId("me");
        RoomTempTestDb.rebind();
        socket.engine.setGameType("audio");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"seat_d_s\":\"\",\"right\":{}}}}}";
        activity = VoiceQuitDialogTest.enter(socket, room);
    }

    @After
    public void tearDown() throws Exception {
        activity.finish();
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
    public void aGrabbingBagIsGrabbedOnceAndItsResultListsTheWinners() throws Exception {
        Dialog grab = receive("update_lucky_bags", "{\"lucky_bags\":[{\"lucky_bag_id\":\"b1\",\"count\":5,\"amount\":100,"
                + "\"status\":\"grabbing\",\"grab_countdown\":5000,\"condition\":{\"type\":\"user_count\",\"current\":10,\"count\":10}}]}");
        assertTrue(grab instanceof PacketGetDialog);
        grab.findViewById(R.id.get).performClick();
        grab.findViewById(R.id.get).performClick();
        assertEquals("[grab_lucky_bag {\"lucky_bag_id\":\"b1\"}]", socket.sent.toString());

        Dialog result = receive("grab_lucky_bag_result", "{\"success\":true,\"dim\":30,\"lucky_bag_id\":\"b1\"}");
        assertTrue(result instanceof PacketGetResultDialog);
        assertFalse(grab.isShowing());
        assertTrue(((TextView) result.findViewById(R.id.packet_count)).getText().toString().contains("30"));

        result.findViewById(R.id.packet_info).performClick();
        Dialog winners = ShadowDialog.getLatestDialog();
        assertTrue(winners instanceof PacketResultInfoDialog);
        RecyclerView list = winners.findViewById(R.id.info);
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
        TestApiServer.Call call = server.next();
        while (call != null && !call.uri.startsWith("/lucky_bag/grab_result")) {
            call = server.next();
        }
        assertEquals("/lucky_bag/grab_result?lucky_bag_id=b1", call.uri);
    }
}
