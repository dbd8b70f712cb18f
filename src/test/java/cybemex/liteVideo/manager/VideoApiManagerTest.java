package cybemex.liteVideo.manager;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoApiManagerTest {

    @Test
    public void likeAndUnlikeGoToTheirOwnPaths() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            CompletableFuture<Object> liked = new CompletableFuture<>();
            VideoApiManager.setPostLike((ex, result) -> liked.complete(result), "v3", true);
            liked.get(5, TimeUnit.SECONDS);
            CompletableFuture<Object> unliked = new CompletableFuture<>();
            VideoApiManager.setPostLike((ex, result) -> unliked.complete(result), "v3", false);
            unliked.get(5, TimeUnit.SECONDS);
            TestApiServer.Call call = api.next();
            assertEquals("POST /feed/like/add", call.method + " " + call.uri);
            assertEquals("{\"post_id\":\"v3\"}", call.body);
            call = api.next();
            assertEquals("POST /feed/like/remove", call.method + " " + call.uri);
            assertEquals("{\"post_id\":\"v3\"}", call.body);
        }
    }
}
