package cybemex.project.voice.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LobbyRoomActivityTest {

    @Test
    public void theScriptsPairEntryOpensTheLobbyWithItsUsersCountedAndAsksForTheMiniGames() throws Exception {
        String users = "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},"
                + "\"2\":{\"id\":\"u2\",\"name\":\"Cy\",\"position\":2}}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("pair", "L1", "{\"seat_d_s\":\"default_empty\",\"right\":{}}", users)
                .replace("\"config\":{", "\"config\":{\"active_count\":9,"));
             TestApiServer api = new TestApiServer(room::api)) {
            Intent intent = TestRooms.enter("", "pair", "");
            assertEquals(LobbyRoomActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<LobbyRoomActivity> lobby = TestRooms.open(intent);
            assertTrue(VoiceRoomConfig.isLobby());
            TextView online = lobby.get().findViewById(R.id.tv_online_number);
            assertTrue(online.getText().toString(), online.getText().toString().contains("3"));
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/game/list?in_lobby=1"))));
            lobby.pause().stop().destroy();
        }
    }
}
