package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoomTitleActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"uid\":3125,\"name\":\"Ann\",\"position\":0},\"5\":{\"id\":\"u5\",\"uid\":77,\"name\":\"Bob\",\"position\":-1}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
    }

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    @Test
    public void membersAreListedSearchedAndRelabelledFromTheSocket() throws Exception {
        RoomTitleActivity activity = Robolectric.buildActivity(RoomTitleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("12");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        assertEquals(2, list.getAdapter().getItemCount());

        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(), new ServerMessageEvent("audio",
                new JSONObject("{\"type\":\"set_audio_user_label\",\"payload\":{\"uinfo\":{\"id\":\"u5\",\"label\":\"singer\"}}}")));
        ShadowLooper.idleMainLooper();
        assertEquals("singer", VoiceRoomDataSourceManager.getInstance().findUserById("u5").label);
    }
}
