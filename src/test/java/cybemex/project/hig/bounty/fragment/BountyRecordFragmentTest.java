package cybemex.project.hig.bounty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity;
import cybemex.project.hig.bounty.activity.BountySquareActivity;
import cybemex.project.hig.bounty.activity.BountyTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BountyRecordFragmentTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void myRecordsFromTheHallsMinePageListThePlayedTournamentsAndOpenOnesResults() throws Exception {
        ActivityController<BountySquareActivity> hall = null;
        BountyTicketActivity records = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getRecordList")
                ? "{\"docs\":[{\"_id\":\"r1\",\"tournament_id\":\"t8\"}]}" : "{\"list\":[]}"))) {
            hall = Robolectric.buildActivity(BountySquareActivity.class).setup();
            hall.get().getViewPager().setCurrentItem(3, false);
            layOut(hall.get().getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
            View mine = null;
            for (Fragment fragment : hall.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BountyMeFragment) {
                    mine = fragment.requireView();
                }
            }
            mine.findViewById(R.id.fl_record).performClick();
            records = Robolectric.buildActivity(BountyTicketActivity.class, shadowOf(hall.get()).getNextStartedActivity()).setup().get();
            layOut(records.getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
            RecyclerView list = null;
            for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BountyRecordFragment) {
                    list = fragment.requireView().findViewById(R.id.rv_list);
                }
            }
            RecyclerView shown = list;
            assertTrue(TestApiServer.until(() -> shown.getAdapter().getItemCount() == 1));
            layOut(shown);
            shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liv_bg).performClick();

            Intent results = shadowOf(records).getNextStartedActivity();
            assertEquals(BountyResultsDetailActivity.class.getName(), results.getComponent().getClassName());
            assertEquals("t8", TransportHelper.getTransport("TournamentResultsDetailActivity"));
        } finally {
            if (records != null) {
                records.finish();
            }
            if (hall != null) {
                hall.get().finish();
                hall.pause().stop().destroy();
            }
        }
    }
}
