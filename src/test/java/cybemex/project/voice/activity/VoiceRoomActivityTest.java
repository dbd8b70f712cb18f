package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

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

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void theVoiceRoomOpensWithTheRoomItWasLaunchedFor() {
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRoomActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(room, EnterRoomResult.class), false, "key", "test"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Night talk", VoiceRoomConfig.getRoomTitle());
        assertFalse(activity.isFinishing());
    }
}
