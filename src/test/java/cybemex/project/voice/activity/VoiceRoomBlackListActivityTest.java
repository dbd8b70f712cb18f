package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBlackListActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> {
            String users = call.uri.contains("page=1&")
                    ? "{\"id\":\"u1\",\"uid\":101,\"name\":\"Troll\"},{\"id\":\"u2\",\"uid\":102,\"name\":\"Spam\"}"
                    : "{\"id\":\"u3\",\"uid\":203,\"name\":\"Trickster\"}";
            return TestApiServer.ok("{\"blockUserLength\":3,\"blockUserList\":[" + users + "]}");
        });
        GlobalUserState.getGlobalState().setCurRoomId("r9");
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void blackListLoadsEveryPageAndFiltersBySearch() throws Exception {
        VoiceRoomBlackListActivity activity = Robolectric.buildActivity(VoiceRoomBlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_black_list);
        TestApiServer.until(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> queries = api.calls.stream().map(call -> call.uri)
                .filter(uri -> uri.startsWith("/room/block/getblockinfo?")).collect(Collectors.toList());
        assertTrue(queries.get(0).startsWith("/room/block/getblockinfo?room_id=r9&page=1&"));
        assertTrue(queries.get(1).startsWith("/room/block/getblockinfo?room_id=r9&page=2&"));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Tr");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("203");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("nobody");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result_tip).getVisibility());
    }
}
