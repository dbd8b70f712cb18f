package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class WereWolfApiManagerTest {

    @Test
    public void aRefusedHonorRequestHandsOnTheServersMessage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":2001,\"message\":\"no honors\"}")) {
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            WereWolfApiManager.fetchHonorInfo("u5", (ex, result) -> answer.complete(new Object[]{ex, result}));
            Object[] got = answer.get(5, TimeUnit.SECONDS);
            assertEquals("no honors", ((Exception) got[0]).getMessage());
            assertNull(got[1]);
            TestApiServer.Call call = api.next();
            assertEquals("GET /honor/info?user_id=u5", call.method + " " + call.uri);
        }
    }
}
