package cybemex.liteVideo.diaog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cybemex.liteVideo.R;
import com.nornedex.GlobalUserState;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.liteVideo.comments.VideoCommentsFragment;
import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPressDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aLongPressedOwnCommentIsRemovedFromTheVideo() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        AtomicBoolean removed = new AtomicBoolean();
        // The server lists the one comment until it is removed, and a further page is empty.
        try (TestApiServer api = new TestApiServer(call -> {
            if (call.uri.startsWith("/feed/comment/remove")) {
                removed.set(true);
                return TestApiServer.ok("{}");
            }
            return TestApiServer.ok(removed.get() || call.uri.contains("skip=20") ? "{\"total\":" + (removed.get() ? 0 : 1) + ",\"datas\":[]}"
                    : "{\"total\":1,\"skip\":0,\"limit\":20,\"datas\":[{\"_id\":\"c1\",\"text\":\"nice\",\"poster\":{\"user_id\":\"me\",\"name\":\"Me\"},"
                    + "\"likes\":{\"count\":0},\"comments\":{\"count\":0}}]}");
        })) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoCommentsFragment comments = new VideoCommentsFragment();
            VideoInfo video = new VideoInfo();
            video._id = "v1";
            video.poster = new VideoInfo.Poster();
            video.poster.user_id = "u9";
            comments.setVideoInfo(video);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
            comments.onRefresh();
            assertTrue(TestApiServer.until(() -> comments.getTotal() == 1));
            RecyclerView rows = comments.getRecyclerView();
            assertTrue(TestApiServer.until(() -> {
                rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1000, 2000);
                return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.rl_group) != null;
            }));

            rows.getChildAt(0).findViewById(R.id.rl_group).performLongClick();
            VideoPressDialog press = comments.getPressDialog();
            press.findViewById(R.id.v_delete_bg).performClick();
            assertTrue(TestApiServer.until(() -> comments.getTotal() == 0 && comments.getCommentData().isEmpty() && !press.isShowing()));
            // the list then holds only the empty placeholder, not the removed row beside it
            assertEquals(1, comments.getDisplayItems().size());
            assertEquals(4, comments.getDisplayItems().get(0).getItemType());
            TestApiServer.Call remove = api.calls.stream().filter(call -> call.uri.startsWith("/feed/comment/remove")).findFirst().get();
            assertEquals("POST {\"comment_id\":\"c1\"}", remove.method + " " + remove.body);
        }
    }
}
