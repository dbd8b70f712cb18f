package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.couple.R;
import cybemex.couple.fragment.CoupleCollectTaskFragment;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoupleAllTaskActivityTest {

    @Test
    public void theHomePageLoadsTheCouplesTasksAndTheTabsTurnThePages() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleChat(home, "c1");
            Intent intent = shadowOf(home).getNextStartedActivity();
            CoupleAllTaskActivity activity = Robolectric.buildActivity(CoupleAllTaskActivity.class, intent).setup().get();
            TestApiServer.Call call = api.next();
            assertEquals("/couple/home/task", call.uri);
            assertTrue(call.body, call.body.contains("\"action\":\"getTaskList\"") && call.body.contains("\"couple_info_id\":\"c1\""));

            activity.findViewById(R.id.ltv_challenge).performClick();
            assertEquals(2, activity.getVpList().getCurrentItem());
            assertEquals(activity.getColor(com.R.color.color_F9F9F9), activity.getTabs()[2].getCurrentTextColor());
            assertEquals(activity.getColor(R.color.color_BE5A45), activity.getTabs()[0].getCurrentTextColor());
        }
    }

    @Test
    public void theCollectPageListsTheRingTasksOnTheMainThread() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/couple/home/getRingCountTask?couple_info_id=c1")
                ? "{\"ringTasks\":[{\"name\":\"Ring hunt\",\"currCount\":1,\"needCount\":3,\"prize\":[]}]}" : "{\"list\":[]}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleChat(home, "c1");
            CoupleAllTaskActivity activity = Robolectric.buildActivity(CoupleAllTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            activity.findViewById(R.id.ltv_collect).performClick();
            assertEquals(1, activity.getVpList().getCurrentItem());

            RecyclerView tasks = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CoupleCollectTaskFragment).findFirst().get().requireView().findViewById(R.id.challenge_list);
            assertTrue(TestApiServer.until(() -> tasks.getAdapter().getItemCount() == 1 && tasks.getChildCount() == 1));
            assertEquals("Ring hunt", ((TextView) tasks.getChildAt(0).findViewById(R.id.name)).getText().toString());
            assertEquals(View.VISIBLE, tasks.getVisibility());
        }
    }
}
