package cybemex.project.voice.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceMessageBean;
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
public class VoiceRoomAllMsgFragmentTest {

    private TestApiServer server;
    private VoiceRoomDataSourceManager manager;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        String master = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        manager = VoiceRoomDataSourceManager.getInstance();
        manager.init(GsonParser.getGson().fromJson(master, EnterRoomResult.class));
    }

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        manager.destroy();
        server.close();
    }

    @Test
    public void roomMessagesAppearInTheListAndTheMasterMayClearThem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceRoomAllMsgFragment fragment = new VoiceRoomAllMsgFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.message_view);

        manager.handleMessageEvent(new VoiceMessageBean(1000, 20, "chat", new JSONObject("{\"position\":0,\"message\":\"hello room\"}"), "", true));
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.iv_clear_msg).getVisibility());
    }
}
