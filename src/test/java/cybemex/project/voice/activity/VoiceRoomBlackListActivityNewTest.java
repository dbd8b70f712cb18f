package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBlackListActivityNewTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void theRoomsBlockedUsersLoadPageByPageAndAreFoundByTheirSpecialId() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"blockUserLength\":3,\"blockUserList\":["
                + (call.uri.contains("page=1&")
                        ? "{\"id\":\"u1\",\"uid\":101,\"name\":\"Troll\",\"special_id_info\":{\"sid\":8888}},{\"id\":\"u2\",\"uid\":102,\"name\":\"Spam\"}"
                        : "{\"id\":\"u3\",\"uid\":203,\"name\":\"Trickster\"}") + "]}"))) {
            VoiceRoomConfig.setRoomId("r7");
            VoiceRoomBlackListActivityNew activity = Robolectric.buildActivity(VoiceRoomBlackListActivityNew.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_black_list);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 3));
            assertTrue(api.next().uri.startsWith("/room/block/getblockinfo?room_id=r7&page=1&"));
            assertTrue(api.next().uri.startsWith("/room/block/getblockinfo?room_id=r7&page=2&"));

            ((EditText) activity.findViewById(R.id.et_search)).setText("888");
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_no_result_tip).getVisibility());
        }
    }
}
