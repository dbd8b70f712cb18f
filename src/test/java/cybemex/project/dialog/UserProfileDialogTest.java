package cybemex.project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogTest {

    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/info", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":1000,\"message\":\"\",\"data\":{\"id\":\"u7\",\"uid\":123,\"name\":\"Bea\",\"popular\":5,\"game\":{\"level\":3}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
        server.stop(0);
    }

    private static UserProfileCBean seat(boolean selfIsMaster, boolean inRoom) {
        return new UserProfileCBean(2, false, true, false, false, selfIsMaster, false, false, false,
                false, false, false, false, false, false, false, false, false, inRoom);
    }

    @Test
    public void theCardShowsTheUserAndGivesTheMasterTheSeatActions() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfileDialog card = new UserProfileDialog(room, "u7", seat(true, true), null);
        card.show();
        TextView name = card.findViewById(R.id.tv_name);
        long end = System.currentTimeMillis() + 5000;
        while (!"Bea".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("u7", sent.getString("user_id"));
        assertTrue(sent.getBoolean("room_status"));
        assertEquals("Bea", name.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.button_view).getVisibility());

        UserProfileDialog visitor = new UserProfileDialog(room, "u7", seat(false, true), null);
        assertEquals(View.GONE, visitor.findViewById(R.id.button_view).getVisibility());
    }
}
