package cybemex.liteVideo.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.liteVideo.comments.bean.CommentMoreBean;
import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.base.MultiItemEntity;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentsFragmentTest {

    @Test
    public void aVideosCommentsListEachWithItsInlineRepliesAndAMoreRowForTheRest() throws Exception {
        // the list, laid out, shows its end and asks for the next page: it is empty
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(!call.uri.contains("skip=0") ? "{\"total\":2,\"datas\":[]}"
                : "{\"total\":2,\"skip\":0,\"limit\":20,\"datas\":["
                + "{\"_id\":\"c1\",\"text\":\"nice\",\"comments\":{\"count\":5,\"commentDatas\":[{\"_id\":\"r1\",\"text\":\"yes\"}]}},"
                + "{\"_id\":\"c2\",\"text\":\"wow\",\"comments\":{\"count\":0}}]}"))) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoCommentsFragment comments = new VideoCommentsFragment();
            VideoInfo video = new VideoInfo();
            video._id = "v1";
            comments.setVideoInfo(video);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
            comments.onRefresh();

            assertTrue(TestApiServer.until(() -> comments.getDisplayItems().size() == 4));
            List<Integer> types = new ArrayList<>();
            for (MultiItemEntity item : comments.getDisplayItems()) {
                types.add(item.getItemType());
            }
            assertEquals(List.of(1, 2, 3, 1), types);
            assertEquals(4, ((CommentMoreBean) comments.getDisplayItems().get(2)).limit);
            assertEquals(20, comments.getNextSkip());
            TestApiServer.Call call = api.next();
            assertEquals("GET /feed/comment/list/post?post_id=v1&limit=20&skip=0&with_feedback=false", call.method + " " + call.uri);
        }
    }

    @Test
    public void aNewTopCommentIsPostedForTheVideoAndCountedInTheTitle() throws Exception {
        // The server counts the comment once it is added; the list's next page is empty.
        AtomicInteger added = new AtomicInteger();
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/feed/comment/add")
                ? TestApiServer.ok("{\"new_comment_id\":\"c" + (8 + added.incrementAndGet()) + "\"}")
                : TestApiServer.ok("{\"total\":" + (1 + added.get()) + ",\"skip\":0,\"limit\":20,\"datas\":["
                        + (call.uri.contains("skip=0") ? "{\"_id\":\"c1\",\"text\":\"nice\"}" : "") + "]}"))) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoCommentsFragment comments = new VideoCommentsFragment();
            VideoInfo video = new VideoInfo();
            video._id = "v1";
            comments.setVideoInfo(video);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
            comments.onRefresh();
            assertTrue(TestApiServer.until(() -> comments.getTotal() == 1));
            // the list, laid out, asks for its next page: its answer, with the count from before the
            // comment, is in before the comment goes out (in either order the two answers would
            // come, the later one's count would stand)
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.contains("skip=20")) && !comments.getLoading()));

            ((EditText) comments.getInputDialog().findViewById(R.id.et_input)).setText("  great  ");
            comments.getInputDialog().findViewById(R.id.iv_send).performClick();
            assertTrue(TestApiServer.until(() -> comments.getTotal() == 2));
            assertEquals("c9", comments.getCommentData().get(0)._id);
            assertEquals("great", comments.getCommentData().get(0).text);
            TestApiServer.Call call = api.next();
            while (call.method.equals("GET")) {
                call = api.next();
            }
            assertEquals("POST /feed/comment/add", call.method + " " + call.uri);
            assertTrue(call.body.startsWith("{\"post_id\":\"v1\",\"text\":\"great\""));
        }
    }
}
