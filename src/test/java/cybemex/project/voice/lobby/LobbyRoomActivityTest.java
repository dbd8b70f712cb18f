package cybemex.project.voice.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyRoomActivityTest {

    private static final String LOBBY = "{\"position\":-1,\"room\":{\"room_id\":\"L1\",\"title\":\"Lobby\",\"type\":\"audio\",\"child_type\":\"lobby\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"u1\",\"name\":\"Bo\",\"position\":1},\"2\":{\"id\":\"me\",\"name\":\"Me\",\"position\":2}},"
            + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("lobby-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
    }

    @Test
    public void theLobbyOpensWithItsUsersCountedAndAsksForTheMiniGames() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            RecordingSocketContext socket = new RecordingSocketContext();
            MainApplication.instance.getRoomSocketEngine().contexts.put("lobby-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "lobby-token";
            RoomLaunchActivity launcher = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            LobbyRoomActivity.launchLobby(launcher, "lobby", "", new VoiceToRoomBridgeBean(
                    GsonParser.getGson().fromJson(LOBBY, EnterRoomResult.class), false, "lobby-token", "test"));
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            LobbyRoomActivity activity = Robolectric.buildActivity(LobbyRoomActivity.class, intent).setup().get();
            assertFalse(activity.isFinishing());
            assertTrue(VoiceRoomConfig.isLobby());
            TextView online = activity.findViewById(R.id.tv_online_number);
            assertTrue(online.getText().toString(), online.getText().toString().contains("3"));
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/game/list?in_lobby=1"))));
        }
    }
}
