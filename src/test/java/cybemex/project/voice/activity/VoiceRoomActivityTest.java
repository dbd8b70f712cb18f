package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.R;

import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
    }

    /** The room screen open() started; the test leaves it, so that its subscriptions end with it. */
    private static org.robolectric.android.controller.ActivityController<VoiceRoomActivity> room;

    @After
    public void tearDown() {
        room.pause().stop().destroy();
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    private static final String ROOM = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
            + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
            + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";

    private static VoiceRoomActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(ROOM, EnterRoomResult.class), false, "key", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup();
        VoiceRoomActivity activity = room.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theVoiceRoomOpensWithTheRoomItWasLaunchedFor() {
        VoiceRoomActivity activity = open();
        assertEquals("Night talk", VoiceRoomConfig.getRoomTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSurprisePoolForVoiceRoomsThatTheLobbyStartsShowsInTheRoom() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            RecordingSocketContext socket = new RecordingSocketContext();
            socket.engine.roomInfo = SocketEngine.RoomInfo.fromEnterRoomResult(GsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
            MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
            VoiceRoomActivity activity = open();
            TextView sidebarText = VoiceRoomController.getSurprisedView(activity.orbitRoomGiftSeatView).findViewById(R.id.tv_surprised_name);

            // A pool whose run has ended, still in its show time: the sidebar says it is over.
            long now = System.currentTimeMillis();
            lobby.push("notify_server", new JSONObject().put("type", "suprise_pool_start").put("data", new JSONObject()
                    .put("room_types", new JSONArray().put("audio")).put("title", "Pool")
                    .put("run_start_time", now - 120_000).put("run_end_time", now - 60_000).put("show_end_time", now + 600_000)));
            String over = activity.getString(R.string.mini_game_sytarex_over);
            assertTrue(TestApiServer.until(() -> over.contentEquals(sidebarText.getText())));
        } finally {
            MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        }
    }
}
