package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

/** A friend request that reaches the user in the lobby room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFriendDialogTest {

    private static final String LOBBY = "{\"position\":-1,\"room\":{\"room_id\":\"L1\",\"title\":\"Lobby\",\"type\":\"audio\",\"child_type\":\"lobby\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"u1\",\"name\":\"Bo\",\"position\":1},\"2\":{\"id\":\"me\",\"name\":\"Me\",\"position\":2}},"
            + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        enterLobby();
    }

    /** Enters the lobby as the room launcher does, with "me" at seat 2 and Ann and Bo seated. */
    public static LobbyRoomActivity enterLobby() {
        RecordingSocketContext socket = new RecordingSocketContext();
        MainApplication.instance.getRoomSocketEngine().contexts.put("lobby-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "lobby-token";
        RoomLaunchActivity launcher = Robolectric.buildActivity(RoomLaunchActivity.class).get();
        LobbyRoomActivity.launchLobby(launcher, "lobby", "", new VoiceToRoomBridgeBean(
                GsonParser.getGson().fromJson(LOBBY, EnterRoomResult.class), false, "lobby-token", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(LobbyRoomActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        api.close();
    }

    private static Dialog request(String userId) throws Exception {
        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(), new ServerMessageEvent("audio",
                new JSONObject().put("type", "add_friend").put("payload", new JSONObject().put("user_id", userId))));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private String awaitCall(String prefix) throws InterruptedException {
        TestApiServer.Call call = api.next();
        while (call != null && !call.uri.startsWith(prefix)) {
            call = api.next();
        }
        return call == null ? null : call.uri;
    }

    @Test
    public void aRequestIsAcceptedOrRefusedAndFurtherRequestsCanBeTurnedOff() throws Exception {
        Dialog accept = request("u1");
        assertTrue(accept instanceof VoiceFriendDialog);
        accept.findViewById(R.id.btn_sure).performClick();
        assertFalse(accept.isShowing());
        assertEquals("/friend/accept?friend_id=u1", awaitCall("/friend/accept"));

        Dialog refuse = request("u0");
        assertTrue(refuse instanceof VoiceFriendDialog);
        refuse.findViewById(R.id.close_friend_request).performClick();
        refuse.findViewById(R.id.btn_cancel).performClick();
        assertFalse(refuse.isShowing());
        assertTrue(VoiceRoomDataSourceManager.getInstance().getLatestAddFriendBean().isHandle);
        Set<String> sent = new HashSet<>();
        TestApiServer.Call call;
        while (sent.size() < 2 && (call = api.next()) != null) {
            if (call.uri.startsWith("/friend/")) {
                sent.add(call.uri);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("/friend/reject?friend_id=u0", "/friend/disable_require_at_room")), sent);
    }
}
