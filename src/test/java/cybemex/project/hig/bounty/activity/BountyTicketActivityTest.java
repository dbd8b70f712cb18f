package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.chat.ChatJobsTest;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.bounty.fragment.BountyTicketFragment;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BountyTicketActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> call.body.contains("\"used\":0")
                ? TestApiServer.ok("{\"docs\":[{\"_id\":\"t1\",\"deduction\":5,\"status\":0},{\"_id\":\"t2\",\"deduction\":10,\"status\":0}]}")
                : TestApiServer.ok("{\"docs\":[]}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    private BountyTicketFragment page(BountyTicketActivity activity, int type) {
        return (BountyTicketFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BountyTicketFragment && ((BountyTicketFragment) f).getType() == type)
                .findFirst().get();
    }

    @Test
    public void theDeductionRollsListTheUnusedTicketsAndTheEndedPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BountyTicketActivity.start(caller, 1);
        BountyTicketActivity activity = Robolectric.buildActivity(BountyTicketActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(MessageUtils.getString(R.string.str_bounty_deduction_roll),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ltv_ended).getVisibility());

        TestApiServer.Call first = api.next();
        assertEquals("POST /tournament/getTicketList", first.method + " " + first.uri);
        JSONObject body = new JSONObject(first.body);
        assertEquals(0, body.getInt("skip"));
        assertEquals(20, body.getInt("limit"));
        assertEquals(0, body.getInt("used"));
        RecyclerView unused = page(activity, 0).getRecyclerView();
        assertTrue(TestApiServer.until(() -> unused.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, page(activity, 0).getPlaceholderView().getVisibility());

        activity.findViewById(R.id.ltv_ended).performClick();
        assertEquals(1, activity.getViewPager().getCurrentItem());
        assertTrue(TestApiServer.until(() -> !api.calls.isEmpty()));
        assertEquals(1, new JSONObject(api.next().body).getInt("used"));
    }

    @Test
    public void draggingOnWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        api.close();
        // every page is full: twenty tickets
        api = new TestApiServer(call -> TestApiServer.ok(IntStream.range(0, 20)
                .mapToObj(i -> "{\"_id\":\"t" + i + "\",\"deduction\":5,\"status\":0}").collect(Collectors.joining(",", "{\"docs\":[", "]}"))));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BountyTicketActivity.start(caller, 1);
        BountyTicketActivity activity = Robolectric.buildActivity(BountyTicketActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView unused = page(activity, 0).getRecyclerView();
        assertTrue(TestApiServer.until(() -> unused.getAdapter().getItemCount() == 20));

        ChatJobsTest.dragDown(unused, -150);
        ChatJobsTest.dragDown(unused, -150);
        assertTrue(TestApiServer.until(() -> unused.getAdapter().getItemCount() == 40));
        // one request for the second page, none for a third that nobody reached
        assertEquals(List.of("0", "20"), api.calls.stream().filter(call -> call.body.contains("\"used\":0"))
                .map(call -> call.body.replaceAll(".*\"skip\":(\\d+).*", "$1")).collect(Collectors.toList()));
    }
}
