package cybemex.project.hig.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.hig.battle.bean.SudBattleTeamBean;

@RunWith(RobolectricTestRunner.class)
public class BattleApiManagerTest {

    private final AtomicReference<String> request = new AtomicReference<>();
    private volatile String answer;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/room/hig/sud_battle/team/create_or_get", exchange -> {
            request.set(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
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

    private Object[] createOrGetTeam() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        BattleApiManager.INSTANCE.getTeamCreateOrGet("sud_rocket", (team, e) -> {
            result[0] = team;
            result[1] = e;
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void theUsersTeamIsCreatedOrFetchedForTheGame() throws Exception {
        answer = "{\"code\":1000,\"message\":\"\",\"data\":{\"team_id\":\"t9\",\"leader_id\":\"u1\",\"max_members\":4,\"game_type\":\"sud_rocket\"}}";
        Object[] result = createOrGetTeam();

        assertTrue(request.get().startsWith("POST "));
        assertEquals("sud_rocket", new JSONObject(request.get().substring(5)).getString("game_type"));
        SudBattleTeamBean team = (SudBattleTeamBean) result[0];
        assertEquals("t9", team.getTeamId());
        assertEquals(4, team.getMaxMembers());
        assertNull(result[1]);
    }

    @Test
    public void aRefusalReachesTheCallbackAsAnErrorWithTheServersMessage() throws Exception {
        answer = "{\"code\":3001,\"message\":\"team full\"}";
        Object[] result = createOrGetTeam();
        assertNull(result[0]);
        assertEquals("team full", ((Exception) result[1]).getMessage());
    }
}
