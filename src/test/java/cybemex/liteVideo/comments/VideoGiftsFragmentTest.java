package cybemex.liteVideo.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoGiftsFragmentTest {

    @Test
    public void aVideosGiftsAreListedWithTheirTotalAndAShortPageEndsTheList() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"total\":2,\"datas\":["
                + "{\"gift_type\":\"rose\"},{\"gift_type\":\"ring\"}]}"))) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoGiftsFragment gifts = new VideoGiftsFragment();
            VideoInfo video = new VideoInfo();
            video._id = "v1";
            gifts.setVideoInfo(video);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifts).commitNow();
            gifts.onRefresh();

            // The answer is applied off the main thread: the page advances after the gifts are listed.
            assertTrue(TestApiServer.until(() -> gifts.getAdapter().gifts.size() == 2 && gifts.getPage() == 1));
            assertEquals(MessageUtils.getString(cybemex.liteVideo.R.string.string_player_gift) + "(2)", gifts.getGiftTitleView().getText().toString());
            assertTrue(gifts.getLoading());
            TestApiServer.Call call = api.next();
            assertEquals("GET /feed/post/gift/list?post_id=v1&limit=30&skip=0", call.method + " " + call.uri);
        }
    }
}
