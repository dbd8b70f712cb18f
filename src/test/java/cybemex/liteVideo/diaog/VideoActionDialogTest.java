package cybemex.liteVideo.diaog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.nornedex.GlobalUserState;

import java.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.liteVideo.model.VideoEvent;
import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActionDialogTest {

    public static class Feed {
        final CompletableFuture<VideoEvent.SyncVideoInfo> synced = new CompletableFuture<>();

        @Subscribe
        public void onSync(VideoEvent.SyncVideoInfo event) {
            synced.complete(event);
        }
    }

    private static VideoInfo videoBy(String userId) {
        VideoInfo video = new VideoInfo();
        video._id = "v5";
        video.poster = new VideoInfo.Poster();
        video.poster.user_id = userId;
        return video;
    }

    @Test
    public void thePosterDeletesTheirOwnVideoWhileOthersMayOnlyReportIt() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setAdministrator(false);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();

        VideoActionDialog others = new VideoActionDialog(player, videoBy("u2"));
        assertEquals(View.VISIBLE, others.getReportButton().getVisibility());
        assertEquals(View.GONE, others.getDeleteNormalButton().getVisibility());

        Feed feed = new Feed();
        EventBus.getDefault().register(feed);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            VideoActionDialog own = new VideoActionDialog(player, videoBy("me"));
            own.show();
            assertEquals(View.GONE, own.getReportButton().getVisibility());
            own.getDeleteNormalButton().performClick();
            TestApiServer.Call call = api.next();
            assertEquals("POST /feed/post/remove", call.method + " " + call.uri);
            assertEquals("{\"post_id\":\"v5\"}", call.body);
            assertTrue(TestApiServer.until(feed.synced::isDone));
            VideoEvent.SyncVideoInfo synced = feed.synced.get();
            assertEquals("v5", synced.id);
            assertTrue(synced.delete);
            assertTrue(TestApiServer.until(() -> !own.isShowing()));
        } finally {
            EventBus.getDefault().unregister(feed);
        }
    }
}
