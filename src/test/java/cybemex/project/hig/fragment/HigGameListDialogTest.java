package cybemex.project.hig.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HigGameListDialogTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gameCtrl/getHigGameList", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = ("{\"code\":1000,\"message\":\"\",\"data\":{\"gameData\":[{\"id\":1,\"zhName\":\"Draw\",\"useType\":1},"
                    + "{\"id\":2,\"zhName\":\"Race\",\"useType\":2},{\"id\":3,\"zhName\":\"Quiz\",\"useType\":3}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        Constant.baseUrl = "";
        server.stop(0);
    }

    @Test
    public void theRoomsGameSheetLoadsTheGamesIntoSingleAndMultiPlayerPages() throws InterruptedException {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HigGameListDialog sheet = new HigGameListDialog();
        sheet.showSafe(room.getSupportFragmentManager(), "sud_game_list");
        long end = System.currentTimeMillis() + 5000;
        while (sheet.getFragments().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, requests.size());
        assertTrue(requests.get(0).contains("roomId"));
        assertEquals(2, sheet.getFragments().size());
        assertEquals(1, sheet.getFragments().get(0).getList().size());
        assertEquals(2, sheet.getFragments().get(1).getList().size());
        assertEquals(View.GONE, sheet.getLoadingView().getVisibility());
    }
}
