package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyResultsDetailActivityTest {

    @Test
    public void anEndedTournamentShowsItsRecordsRoundsAndItsTabsSwitchPages() throws Exception {
        // The record of a tournament of 16: its integral ranking, the 16-into-8 round, the final and one match of its
        // bracket, which Ann won two to one.
        String record = "{\"userInfos\":[{\"id\":\"a\",\"name\":\"Ann\",\"image\":\"https://img.example/a.png\"},"
                + "{\"id\":\"b\",\"name\":\"Bob\",\"image\":\"https://img.example/b.png\"}],"
                + "\"record\":{\"tournament_id\":\"t8\",\"room_id\":\"r8\",\"info\":{"
                + "\"score_sort_user_ids\":[{\"user_id\":\"a\",\"score\":30},{\"user_id\":\"b\",\"score\":20}],"
                + "\"result\":{\"top_8\":[\"a\"],\"pk_result_16_8\":[{\"winner\":\"a\",\"players\":[\"a\",\"b\"]}]},"
                + "\"table_info\":{\"5000\":{\"players\":[\"a\",\"b\"],\"winner\":\"a\",\"pk_score\":[2,1]}}}}}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(record))) {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            BountyResultsDetailActivity.Companion.start(list, "t8");
            BountyResultsDetailActivity activity = Robolectric.buildActivity(BountyResultsDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            TestApiServer.Call call = api.next();
            assertEquals("GET", call.method);
            assertEquals("/tournament/getOneRecord?tournament_id=t8", call.uri);
            ViewPager2 pages = activity.findViewById(R.id.vp_bounty);
            assertTrue(TestApiServer.until(() -> pages.getAdapter() != null));
            assertEquals(3, pages.getAdapter().getItemCount());
            assertEquals(MessageUtils.getString(R.string.str_bounty_knockout_into, "16", "8"),
                    ((TextView) activity.findViewById(R.id.ltv_32_16)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ltv_16_8).getVisibility());
            ShadowLooper.idleMainLooper();
            assertEquals(2, activity.getIntegraFragment().getRecyclerView().getAdapter().getItemCount());

            TextView knockout = activity.findViewById(R.id.ltv_32_16);
            TextView currently = activity.findViewById(R.id.lt_currently);
            knockout.performClick();
            int selected = ContextCompat.getColor(activity, R.color.color_FFFFFF);
            int other = ContextCompat.getColor(activity, R.color.color_8fd6ff);
            assertEquals(selected, knockout.getCurrentTextColor());
            assertEquals(other, currently.getCurrentTextColor());
            assertEquals(1, pages.getCurrentItem());
            // the bracket draws the winner's side of the match in the winner's colour
            assertTrue(TestApiServer.until(() -> activity.getEliminateFragment().getWarView() != null));
            assertEquals(ContextCompat.getColor(activity, R.color.color_FFCD48),
                    ((ColorDrawable) activity.getEliminateFragment().getWarView().findViewById(R.id.view1).getBackground()).getColor());

            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
