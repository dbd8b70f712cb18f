package cybemex.project.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybemex.lib_tools.network.SP;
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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupChatsListManagerTest {

    private final ConversationGroupChatsListManager manager = ConversationGroupChatsListManager.INSTANCE;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crowd_chat/list", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            paths.add(query);
            String datas = query.equals("page=1")
                    ? "[{\"crowd_id\":\"c1\",\"name\":\"One\",\"is_top\":true},{\"crowd_id\":\"c2\",\"name\":\"Two\",\"disable\":true}]"
                    : "[{\"crowd_id\":\"c3\",\"name\":\"Three\"}]";
            byte[] body = ("{\"code\":1000,\"message\":\"\",\"data\":{\"total\":3,\"datas\":" + datas + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        manager.getChatList().clear();
        Constant.cachedRequestUrl = "";
        GlobalUserState.getGlobalState().setToken("");
        server.stop(0);
    }

    @Test
    public void loadsEveryPageOfGroupChatsAndKeepsTheirFlags() throws InterruptedException {
        GlobalUserState.getGlobalState().setToken("tok");
        manager.init();
        long end = System.currentTimeMillis() + 5000;
        while (manager.getChatList().size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        assertEquals(List.of("page=1", "page=2"), paths);
        assertEquals(3, manager.getTotal());
        assertEquals("Three", manager.getChatListContainsItem("c3").name);
        assertTrue(SP.getInstance().getBoolean("GROUP_CHATSc1is_top"));
        assertTrue(SP.getInstance().getBoolean("GROUP_CHATSc2"));

        manager.setChatListContainsItem("c1", "", "img1");
        assertEquals("One", manager.getChatListContainsItem("c1").name);
        assertEquals("img1", manager.getChatListContainsItem("c1").image);
        manager.setRemoveChatList("c1");
        assertNull(manager.getChatListContainsItem("c1"));
        assertFalse(SP.getInstance().getBoolean("GROUP_CHATSc1is_top"));
    }

    @Test
    public void withoutASessionNothingIsRequested() throws InterruptedException {
        GlobalUserState.getGlobalState().setToken("");
        manager.init();
        Thread.sleep(100);
        assertTrue(paths.isEmpty());
        assertTrue(manager.getChatList().isEmpty());
    }
}
