package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMRoomRankActivityTest {

    private TestApiServer api;
    private final CountDownLatch shown = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // The answers wait until the screen is laid out, as a network's would.
        api = new TestApiServer(call -> awaitShown() && call.uri.contains("sender_pop_rank")
                ? TestApiServer.ok("{\"datas\":[{\"id\":\"u1\",\"name\":\"Ann\",\"score\":\"5\"},{\"id\":\"u2\",\"name\":\"Bob\",\"score\":\"9\"}]}")
                : TestApiServer.ok("{\"datas\":[]}"));
        VoiceRoomConfig.setRoomId("fm1");
    }

    private boolean awaitShown() {
        try {
            return shown.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void bothRanksOfTheRoomAreFetchedAndListed() throws Exception {
        FMRoomRankActivity activity = Robolectric.buildActivity(FMRoomRankActivity.class).setup().get();
        shown.countDown();
        Set<String> uris = new HashSet<>();
        uris.add(api.next().uri);
        uris.add(api.next().uri);
        assertTrue(uris.toString(), uris.contains("/room/sender_pop_rank/a/fm1?limit=20&skip=0"));
        assertTrue(uris.toString(), uris.contains("/room/fans_rank_v2?room_id=fm1&limit=20&skip=0"));

        View popular = activity.getPopularFragment().requireView();
        View fans = activity.getFansFragment().requireView();
        assertTrue(TestApiServer.until(() -> ((RecyclerView) popular.findViewById(R.id.mRecyclerView)).getAdapter() != null
                && ((RecyclerView) fans.findViewById(R.id.mRecyclerView)).getAdapter() != null));
        assertEquals(2, ((RecyclerView) popular.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) fans.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }
}
