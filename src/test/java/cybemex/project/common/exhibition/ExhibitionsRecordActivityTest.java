package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsRecordActivityTest {

    @Test
    public void theGiftRecordsOfAUserListEachGiftWithItsKnownSender() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{\"histories\":["
                + "{\"name\":\"Rose\",\"type\":\"rose\",\"send_count\":3,\"time\":100,\"from\":\"a\"},"
                + "{\"name\":\"Car\",\"type\":\"car\",\"from\":\"gone\"}],"
                + "\"users\":{\"a\":{\"id\":\"a\",\"name\":\"Ann\",\"image\":\"http://img/a\"}}}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitionsRecordActivity.class).putExtra("USER_ID", "u5");
            ExhibitionsRecordActivity activity = Robolectric.buildActivity(ExhibitionsRecordActivity.class, intent).setup().get();
            TestApiServer.Call call = server.next();
            assertEquals("/gift/history", call.uri);
            assertEquals("u5", new JSONObject(call.body).getString("id"));

            long end = System.currentTimeMillis() + 5000;
            while (activity.records.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, activity.records.size());
            ExhibitionsPresentRecordItem item = (ExhibitionsPresentRecordItem) activity.records.get(0);
            assertEquals("Rose", item.giftName);
            assertEquals("Ann", item.explain);
            assertEquals(3, item.count);
            assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void aPullThatFindsNoRecordsStopsTheSpinner() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{\"histories\":[]}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitionsRecordActivity.class).putExtra("USER_ID", "u5");
            ExhibitionsRecordActivity activity = Robolectric.buildActivity(ExhibitionsRecordActivity.class, intent).setup().get();
            assertEquals("/gift/history", server.next().uri);

            // the user pulls the empty list down: the spinner turns, and the layout asks the screen to refresh
            activity.refreshLayout.setRefreshing(true);
            activity.onRefresh();
            assertEquals("/gift/history", server.next().uri);

            long end = System.currentTimeMillis() + 5000;
            while (activity.refreshLayout.isRefreshing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(activity.refreshLayout.isRefreshing());
            assertFalse(activity.refreshing);
        }
    }
}
