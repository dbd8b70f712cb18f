package cybemex.project.voice.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RtcRoomSettingActivityTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
    }

    @Test
    public void theRtcRoomsSettingsLeaveOutWhatOnlyAVoiceRoomHas() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                    + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                    + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{\"detail\":{\"chat\":1}}}}}}";
            VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
            // The room's controller loads the room topics from the server's audio config.
            VoiceTopicManager.getInstance().initTopic("r1", "{\"audio_room_types\":[{\"k\":\"voice\",\"t\":\"Just talk\"}]}");
            RtcRoomSettingActivity activity = Robolectric.buildActivity(RtcRoomSettingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, activity.findViewById(R.id.pinLayout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bgLayout).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.chatLayout).getVisibility());
            assertEquals("Night talk", ((TextView) activity.findViewById(R.id.theme)).getText().toString());
            assertEquals("Just talk", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        }
    }
}
