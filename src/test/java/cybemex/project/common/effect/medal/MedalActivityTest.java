package cybemex.project.common.effect.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

    private static String medal(String type, String name) {
        return "{\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"img\":\"\",\"sort\":0}";
    }

    @Test
    public void aMedalMovedToTheWallIsSavedInItsOrder() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/props/badge/get_sort_data")
                ? "{\"selected\":[" + medal("3", "Singer") + "],\"unselected\":[" + medal("7", "Dancer") + "," + medal("9", "Host") + "]}"
                : "{}"))) {
            MedalActivity activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
            assertEquals("/props/badge/get_sort_data", api.next().uri);
            assertTrue(TestApiServer.until(() -> activity.getUnCheckedMedals().size() == 2));
            assertEquals(1, activity.getCheckedMedals().size());
            // The grid is given room to lay out its cells, as on a screen.
            RecyclerView grid = activity.unCheckedRecyclerView;
            grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 900, 900);

            grid.getChildAt(0).performClick();
            assertEquals(2, activity.getCheckedMedals().size());
            assertEquals("Dancer", activity.getCheckedMedals().get(1).getName());
            assertEquals(1, activity.getUnCheckedMedals().size());

            activity.findViewById(R.id.tv_finish).performClick();
            TestApiServer.Call save = api.next();
            assertEquals("/props/badge/set_sort_data", save.uri);
            assertTrue(save.body, save.body.contains("3,7,"));
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }
}
