package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceSendGiftActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"3\":{\"id\":\"u3\",\"name\":\"Bob\",\"position\":3}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
    }

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void pickingAUserInTheRoomOpensTheGiftPanelForThem() {
        VoiceSendGiftActivity activity = Robolectric.buildActivity(VoiceSendGiftActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cybemex.project.common.exhibition.ExhibitionsActivity", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("USER_POSITION", -9));
        assertEquals("audio", next.getStringExtra("ROOM_TYPE"));
        assertTrue(activity.isFinishing());
    }
}
