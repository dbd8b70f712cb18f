package cybemex.couple.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.couple.R;
import cybemex.couple.activity.CoupleAllTaskActivity;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoupleHovelFragmentTest {

    @Test
    public void aHomeTaskOfTheCoupleIsOpenedFromItsRow() throws Exception {
        String tasks = "{\"list\":[{\"task_id\":\"t1\",\"status\":0,\"timeout\":0,\"remain_time\":0,\"task_value\":0,\"now\":0,\"start\":0,\"now_value\":0,"
                + "\"task_info\":{\"key\":\"walk\",\"name\":\"Walk\",\"day\":1,\"timelen\":10,\"gift\":{\"dress_name\":\"Rose\",\"dress_name_tw\":\"Rose\",\"image\":\"\"}}}]}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.body.contains("getTaskList") ? tasks : "{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleChat(home, "c1");
            CoupleAllTaskActivity activity = Robolectric.buildActivity(CoupleAllTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            CoupleHovelFragment hovel = (CoupleHovelFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof CoupleHovelFragment).findFirst().get();
            RecyclerView rows = hovel.requireView().findViewById(R.id.challenge_list);
            assertTrue(TestApiServer.until(() -> {
                rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1000, 2000);
                return rows.getChildCount() == 1;
            }));

            rows.getChildAt(0).findViewById(R.id.status).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.body.contains("openTask"))));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/couple/home/task")
                    && call.body.equals("{\"action\":\"openTask\",\"params\":{\"couple_info_id\":\"c1\",\"task_key\":\"walk\"}}")));
        }
    }
}
