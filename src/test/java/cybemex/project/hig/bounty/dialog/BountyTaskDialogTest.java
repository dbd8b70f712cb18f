package cybemex.project.hig.bounty.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.hig.bounty.activity.BountySquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BountyTaskDialogTest {

    /** The next request to the path (the hall's pages load their own lists meanwhile). */
    private static TestApiServer.Call awaitCall(TestApiServer api, String prefix) throws InterruptedException {
        for (TestApiServer.Call call = api.next(); call != null; call = api.next()) {
            if (call.uri.startsWith(prefix)) {
                return call;
            }
        }
        throw new AssertionError("no request to " + prefix);
    }

    @Test
    public void theHallsTaskListClaimsACompletedTaskAndReloads() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getTaskList")
                ? "{\"list\":[{\"task_key\":\"win3\",\"name\":\"Win three\",\"status\":\"complete\"}],\"info\":{\"end_time\":1}}" : "{\"list\":[]}"))) {
            BountySquareActivity hall = Robolectric.buildActivity(BountySquareActivity.class).setup().get();
            hall.findViewById(R.id.liv_task).performClick();
            BountyTaskDialog tasks = (BountyTaskDialog) ShadowDialog.getLatestDialog();
            RecyclerView list = tasks.findViewById(R.id.rv_people);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            api.calls.clear();
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ltv_match_results).performClick();

            assertEquals("/tournament/finishTask?task_key=win3", awaitCall(api, "/tournament/finishTask").uri);
            awaitCall(api, "/tournament/getTaskList");
            hall.finish();
        }
    }
}
