package cybemex.werewolf.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class AchievementListActivityTest {

    @Test
    public void anotherPlayersMedalsShowOnlyTheEarnedOnesUnderTheirTitle() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"groups\":[{\"group_type\":\"wolf\",\"name\":\"Wolf\",\"honors\":["
                + "{\"name\":\"Hunter\",\"level\":2,\"cur\":5,\"max\":10},{\"name\":\"Seer\",\"level\":0,\"cur\":0,\"max\":10}]}]}"))) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AchievementListActivity.Launch(host, "u9");
            AchievementListActivity activity = Robolectric.buildActivity(AchievementListActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();

            assertEquals(activity.getString(R.string.werewolf_achievement_title_other), activity.listView.titleText.getText().toString());
            assertEquals(View.GONE, activity.listView.filterButton.getVisibility());
            assertTrue(TestApiServer.until(() -> !activity.listView.adapter.items.isEmpty()));
            assertEquals(1, activity.listView.adapter.items.size());
            assertEquals("Hunter", activity.listView.adapter.items.get(0).name);
            assertEquals("/honor/all?user_id=u9", api.next().uri);
        }
    }
}
