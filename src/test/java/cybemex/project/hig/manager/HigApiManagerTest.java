package cybemex.project.hig.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nornedex.GlobalUserState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HigApiManagerTest {

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setToken("tok7");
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
    public void gameCodeIsFetchedWithTheUsersToken() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"code\":\"sud-42\"}"))) {
            Object[] result = fetchCode();
            TestApiServer.Call call = api.next();
            assertEquals("GET /game/get_code tok7", call.method + " " + call.uri + " " + call.token);
            assertNull(result[0]);
            assertEquals("sud-42", result[1]);
        }
    }

    @Test
    public void anAnswerWithoutDataHandsBackTheErrorAndTheRawText() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":1000,\"message\":\"later\"}")) {
            Object[] result = fetchCode();
            assertNotNull(result[0]);
            assertEquals("later", result[1]);
        }
    }

    @Test
    public void aGameStatusRequestThatCannotReachTheServerHandsBackTheError() throws Exception {
        // once closed, the server's address is a refused port
        new TestApiServer(call -> TestApiServer.ok("{}")).close();
        TestApiServer.Reply reply = new TestApiServer.Reply();
        HigApiManager.fetchGameStatus(reply, "r1");
        assertNotNull(reply.error());
    }
}
