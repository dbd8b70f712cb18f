package cybemex.project.voice.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

/** The live voice room's page: a seated user who is kicked out leaves the room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceHomeFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;
    private ActivityController<VoiceSlideActivity> screen;
    private VoiceSlideActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        TestRooms.openGlEs2();
        GlobalUserState.getGlobalState().setUserId("me");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
        String room = "{\"position\":3,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"3\":{\"id\":\"me\",\"name\":\"Me\",\"position\":3},\"4\":{\"id\":\"u4\",\"name\":\"Bob\",\"position\":4}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"seat_d_s\":\"default_empty\",\"right\":{}}}}}";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceSlideActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(room, EnterRoomResult.class), false, "key", "test"));
        screen = Robolectric.buildActivity(VoiceSlideActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        activity = screen.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    private void kickOut(int position) throws Exception {
        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(), new ServerMessageEvent("audio",
                new JSONObject().put("type", "kick_out").put("payload", new JSONObject().put("position", position))));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aUserKickedFromTheirSeatLeavesTheRoomAndOthersStay() throws Exception {
        kickOut(4);
        assertFalse(activity.isFinishing());

        kickOut(3);
        assertTrue(TestApiServer.until(activity::isFinishing));
    }
}
