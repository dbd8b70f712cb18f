package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempTestDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anonymous voice room's screen (VoiceRoomActivity), entered as the program enters it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomActivityTest {

    @Test
    public void aSurprisePoolForTheRoomsTypeThatTheLobbyStartsShowsInTheRoom() throws Exception {
        try (TestVoiceRoom room = new TestVoiceRoom(TestVoiceRoom.entry("scene", -1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}}", "{\"right\":{}}")
                     .replace("\"type\":\"audio\"", "\"type\":\"anonymous\""), call -> null);
             // the lobby's socket, which the program keeps beside the room's
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            VoiceRoomActivity activity = (VoiceRoomActivity) room.get();
            TextView sidebarText = VoiceRoomController.getSurprisedView(activity.orbitRoomGiftSeatView).findViewById(R.id.tv_surprised_name);

            // A pool whose run has ended, still in its show time: the sidebar says it is over.
            long now = System.currentTimeMillis();
            lobby.push("notify_server", new JSONObject().put("type", "suprise_pool_start").put("data", new JSONObject()
                    .put("room_types", new JSONArray().put("anonymous")).put("title", "Pool")
                    .put("run_start_time", now - 120_000).put("run_end_time", now - 60_000).put("show_end_time", now + 600_000)));
            String over = activity.getString(R.string.mini_game_sytarex_over);
            assertTrue(sidebarText.getText().toString(), TestApiServer.until(() -> over.contentEquals(sidebarText.getText())));
        }
    }

    @Test
    public void aFriendsRoomInviteFromTheLobbyIsKeptAmongTheRoomsPrivateMessages() throws Exception {
        try (TestVoiceRoom room = TestVoiceRoom.asMaster("voice", "{\"right\":{}}", call -> null);
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            RoomTempTestDb.rebind();
            // a name with quotes and a title with a space, as users type them
            lobby.push("cs_cp2p_s", new JSONObject("{\"_id\":\"m1\",\"cType\":1,\"from_id\":\"u2\",\"to_id\":\"u1\",\"created_at\":\"2026-01-01T10:00:00.000Z\","
                    + "\"cov_data\":{\"mType\":100,\"data\":{\"text\":\"Join me\",\"attrs\":{\"USER_ID\":\"u2\",\"USER_SEX\":\"1\",\"USER_NAME\":\"Bea \\\"B\\\"\","
                    + "\"ROOM_ID\":\"r9\",\"GAME_TYPE\":\"audio\",\"ROOM_TITLE\":\"Fun Room\"}}}}"));
            assertTrue(TestApiServer.until(() -> RoomTempManager.getDaoHelper().getRoomTempMsgRecords("r1", "u1", "u2").size() == 1));
            assertEquals("Join me", RoomTempManager.getDaoHelper().getRoomTempMsgRecords("r1", "u1", "u2").get(0).content);
            assertEquals("Bea \"B\"", RoomTempManager.getDaoHelper().getRoomTempMsgListRecords("r1", "u1").get(0).otherName);
        } finally {
            RoomTempTestDb.unbind();
        }
    }
}
