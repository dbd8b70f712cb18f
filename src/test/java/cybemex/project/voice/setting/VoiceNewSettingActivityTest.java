package cybemex.project.voice.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceNewSettingActivityTest {

    private TestApiServer api;
    private final RecordingSocketContext socket = new RecordingSocketContext();

    /** The master's voice room "Night talk", where everyone may chat, as the room's entry leaves it. */
    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{\"detail\":{\"chat\":1}}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
        // The room's controller loads the room topics from the server's audio config.
        VoiceTopicManager.getInstance().initTopic("r1", "{\"audio_room_types\":[{\"k\":\"voice\",\"t\":\"Just talk\"}]}");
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
    public void theMasterSeesTheRoomsSettingsAndLetsOnlyAdminsChat() {
        VoiceNewSettingActivity activity = Robolectric.buildActivity(VoiceNewSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Night talk", ((TextView) activity.findViewById(R.id.theme)).getText().toString());
        assertEquals("Just talk", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        assertEquals(activity.getString(R.string.str_voice_room_everyone), ((TextView) activity.findViewById(R.id.chat)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pinLayout).getVisibility());

        activity.findViewById(R.id.chatLayout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView choices = sheet.findViewById(R.id.recycler_view);
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        TextView admins = (TextView) choices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.str_voice_room_admin), admins.getText().toString());
        admins.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[update_right_detail {\"type\":\"chat\",\"detail\":4}]", socket.sent.toString());

        activity.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
