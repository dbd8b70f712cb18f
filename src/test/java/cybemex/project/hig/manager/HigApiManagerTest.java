package cybemex.project.hig.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HigApiManagerTest {

    private HttpServer server;
    private final AtomicReference<String> request = new AtomicReference<>();
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("x-access-token"));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok7");
    }

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
        server.stop(0);
    }

    private Object[] fetchCode() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        HigApiManager.fetchCode((Exception e, Object code) -> {
            result[0] = e;
            result[1] = code;
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
        return result;
    }

    @Test
    public void gameCodeIsFetchedWithTheUsersToken() throws InterruptedException {
        answer = "{\"code\":1000,\"message\":\"\",\"data\":{\"code\":\"sud-42\"}}";
        Object[] result = fetchCode();
        assertEquals("GET /game/get_code tok7", request.get());
        assertNull(result[0]);
        assertEquals("sud-42", result[1]);
    }

    @Test
    public void anAnswerWithoutDataHandsBackTheErrorAndTheRawText() throws InterruptedException {
        answer = "{\"code\":1000,\"message\":\"later\"}";
        Object[] result = fetchCode();
        assertNotNull(result[0]);
        assertEquals("later", result[1]);
    }
}
