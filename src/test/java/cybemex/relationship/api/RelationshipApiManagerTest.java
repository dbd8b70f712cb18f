package cybemex.relationship.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.relationship.bean.RelationshipBgBean;
import cybemex.relationship.event.IntimateEvent;

@RunWith(RobolectricTestRunner.class)
public class RelationshipApiManagerTest {

    public static class SessionEnd {
        final CompletableFuture<IntimateEvent.FlushedFinishEvent> seen = new CompletableFuture<>();

        @Subscribe
        public void onFinish(IntimateEvent.FlushedFinishEvent event) {
            seen.complete(event);
        }
    }

    @Test
    public void nexusBackgroundsAreListedForTheNexus() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"backgrounds\":[{\"background\":\"bg1\",\"is_using\":true,\"type\":\"diy\"}]}"))) {
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            RelationshipApiManager.fetchNexusBackgroundList("n3", (ex, result) -> answer.complete(new Object[]{ex, result}));
            Object[] got = answer.get(5, TimeUnit.SECONDS);
            assertNull(got[0]);
            RelationshipBgBean.RelationshipBgBeanItem item = ((RelationshipBgBean) got[1]).backgrounds.get(0);
            assertEquals("bg1", item.background);
            assertTrue(item.is_using);
            TestApiServer.Call call = api.next();
            assertEquals("GET /nexus/background/list?nexus_id=n3", call.method + " " + call.uri);
        }
    }

    @Test
    public void anExpiredSessionEndsTheIntimacyScreensInsteadOfAnswering() throws Exception {
        SessionEnd end = new SessionEnd();
        EventBus.getDefault().register(end);
        try (TestApiServer api = new TestApiServer(call -> "{\"code\":1401,\"message\":\"expired\"}")) {
            RelationshipApiManager.requestNexusRemove("n3", true, (ex, result) -> { throw new AssertionError("answered"); });
            assertNotNull(end.seen.get(5, TimeUnit.SECONDS));
            TestApiServer.Call call = api.next();
            assertEquals("POST /nexus/remove/require", call.method + " " + call.uri);
            String request = call.body;
            assertTrue(request.contains("\"nexus_id\":\"n3\"") && request.contains("\"is_special\":true"));
        } finally {
            EventBus.getDefault().unregister(end);
        }
    }
}
