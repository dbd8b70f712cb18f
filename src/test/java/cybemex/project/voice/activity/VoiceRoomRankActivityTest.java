package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomRankActivityTest {

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
    }

    private static boolean awaitQuietly(CountDownLatch latch) {
        try {
            return latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Test
    public void thePopularityTabListsTheRoomsSendersAndAnEmptyFansRankShowsNoData() throws Exception {
        CountDownLatch shown = new CountDownLatch(1);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(awaitQuietly(shown) && call.uri.startsWith("/room/sender_pop_rank")
                ? "{\"datas\":[{\"user_id\":\"u1\",\"name\":\"Ann\",\"score\":\"90\"},{\"user_id\":\"u2\",\"name\":\"Bo\",\"score\":\"40\"}]}"
                : "{\"datas\":[]}"))) {
            VoiceRoomConfig.setRoomId("r1");
            VoiceRoomRankActivity activity = Robolectric.buildActivity(VoiceRoomRankActivity.class).setup().get();
            shown.countDown(); // the answers come once the pager has laid out its tabs, as on a device
            List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
            RecyclerView popular = tabs.get(0).requireView().findViewById(R.id.mRecyclerView);
            RecyclerView fans = tabs.get(1).requireView().findViewById(R.id.mRecyclerView);
            assertTrue(TestApiServer.until(() -> popular.getAdapter() != null && fans.getAdapter() != null));
            assertEquals(2, popular.getAdapter().getItemCount());
            assertEquals(0, fans.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, tabs.get(1).requireView().findViewById(R.id.tvNoData).getVisibility());
            String first = api.next().uri;
            String second = api.next().uri;
            assertTrue(first + " " + second, (first + " " + second).contains("/room/sender_pop_rank/a/r1?limit=20&skip=0"));
            assertTrue(first + " " + second, (first + " " + second).contains("/room/fans_rank_v2?room_id=r1&limit=20&skip=0"));
        }
    }
}
