package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.couple.R;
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
}
