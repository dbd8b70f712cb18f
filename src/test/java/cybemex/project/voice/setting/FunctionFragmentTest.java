package cybemex.project.voice.setting;

import static org.junit.Assert.assertEquals;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The room functions page that the master opens from the room's settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionFragmentTest {

    private TestApiServer api;
    private final RecordingSocketContext socket = new RecordingSocketContext();

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"red_packet\":0,\"right\":{\"state\":2}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
        // The room's audio config, as the server answers it.
        VoiceTopicManager.getInstance().initTopic("r1", "{\"audio_room_types\":[]}");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        api.close();
    }

    @Test
    public void theMasterLimitsRedPacketsToSeatedUsersOrClosesThem() {
        VoiceNewSettingActivity activity = Robolectric.buildActivity(VoiceNewSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.funcLayout).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.red_packet_mic).performClick();
        activity.findViewById(R.id.red_packet_close).performClick();
        assertEquals("[enable_red_packet {\"enable\":1}, enable_red_packet {\"enable\":2}]", socket.sent.toString());
    }
}
