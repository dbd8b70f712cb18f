package cybemex.project.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class GuardListActivityTest {

    private volatile String answer;
    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> answer);
        GlobalUserState.getGlobalState().setToken("tok");
        TransportHelper.putTransportable("guard_id", "g1");
        TransportHelper.putTransportable("guard_name", "Gus");
        TransportHelper.putTransportable("guard_image", "");
    }

    @After
    public void tearDown() {
        api.close();
    }

    private GuardFragment openAllTimeList() throws InterruptedException {
        GuardListActivity activity = Robolectric.buildActivity(GuardListActivity.class).setup().get();
        activity.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.viewPager.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        GuardFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuardFragment && "a".equals(((GuardFragment) f).getRankType())) {
                fragment = (GuardFragment) f;
            }
        }
        GuardFragment allTime = fragment;
        TestApiServer.until(() -> !allTime.getLoading());
        return fragment;
    }

    @Test
    public void allTimeListShowsTheRanksAndTheViewersOwnPlace() throws InterruptedException {
        answer = TestApiServer.ok("{\"is_rank_owner\":false,\"is_friend\":true,\"is_in\":true,"
                + "\"my_index\":\"4\",\"my_score\":1250,\"user\":{\"name\":\"Me\",\"id\":\"u9\"},"
                + "\"ranks\":[{\"name\":\"A\",\"id\":\"a\",\"score\":9},{\"name\":\"B\",\"id\":\"b\",\"score\":8}]}");
        GuardFragment fragment = openAllTimeList();

        assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/rank_1/guard_gift/list?rank_type=a&rank_user_id=g1&skip=0&limit=20")));
        assertEquals(2, fragment.getRankList().size());
        assertEquals("B", fragment.getRankList().get(1).name);
        assertEquals("5", fragment.getRankNumberView().getText().toString());
        assertEquals(fragment.getString(R.string.str_guard_bless_rank_value) + ": 1250", fragment.getBlessValueView().getText().toString());
        assertEquals(View.VISIBLE, fragment.getBottomLayout().getVisibility());
        assertEquals(View.GONE, fragment.getPlaceholderView().getVisibility());
    }

    @Test
    public void theOwnersEmptyListShowsThePlaceholderAndNoOwnPlace() throws InterruptedException {
        answer = TestApiServer.ok("{\"is_rank_owner\":true,\"ranks\":[]}");
        GuardFragment fragment = openAllTimeList();

        assertFalse(fragment.getLoading());
        assertTrue(fragment.getReachedEnd());
        assertTrue(fragment.getRankList().isEmpty());
        assertEquals(View.GONE, fragment.getBottomLayout().getVisibility());
        assertEquals(View.VISIBLE, fragment.getPlaceholderView().getVisibility());
    }

    @Test
    public void theOwnersAnswerWithoutRanksEndsTheListAndShowsThePlaceholder() throws InterruptedException {
        answer = TestApiServer.ok("{\"is_rank_owner\":true}");
        GuardFragment fragment = openAllTimeList();

        assertTrue(fragment.getReachedEnd());
        assertTrue(fragment.getRankList().isEmpty());
        assertEquals(View.VISIBLE, fragment.getPlaceholderView().getVisibility());
    }
}
