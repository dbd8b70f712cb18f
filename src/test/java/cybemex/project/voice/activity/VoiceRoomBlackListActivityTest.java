package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.sytarex.support.SharePreStoreUtils;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBlackListActivityTest {

    private HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/room/block/getblockinfo", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            String users = query.contains("page=1&")
                    ? "{\"id\":\"u1\",\"uid\":101,\"name\":\"Troll\"},{\"id\":\"u2\",\"uid\":102,\"name\":\"Spam\"}"
                    : "{\"id\":\"u3\",\"uid\":203,\"name\":\"Trickster\"}";
            byte[] body = ("{\"code\":1000,\"message\":\"\",\"data\":{\"blockUserLength\":3,\"blockUserList\":[" + users + "]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "";
        SharePreStoreUtils.putString(RuntimeEnvironment.getApplication(), "REQUEST_NAME", "REQUEST_URL",
                "http://127.0.0.1:" + server.getAddress().getPort());
        GlobalUserState.getGlobalState().setCurRoomId("r9");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void blackListLoadsEveryPageAndFiltersBySearch() throws Exception {
        VoiceRoomBlackListActivity activity = Robolectric.buildActivity(VoiceRoomBlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_black_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(queries.get(0).startsWith("room_id=r9&page=1&"));
        assertTrue(queries.get(1).startsWith("room_id=r9&page=2&"));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Tr");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("203");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("nobody");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result_tip).getVisibility());
    }
}
