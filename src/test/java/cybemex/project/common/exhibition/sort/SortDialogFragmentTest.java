package cybemex.project.common.exhibition.sort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.cybemex.lib_tools.network.SP;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.TabHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SortDialogFragmentTest {

    @After
    public void tearDown() {
        for (int type = 1; type <= 4; type++) {
            SP.getInstance().put("exhibitions_type_sort" + type, 0);
        }
    }

    private static ExhibitionsActivity openGifts() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
        return Robolectric.buildActivity(ExhibitionsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static List<String> tabTitles(ExhibitionsActivity activity) {
        ViewGroup tabs = activity.exhibitionsFragment.getView().findViewById(R.id.gift_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TabHolder) tabs.getChildAt(i).getTag()).title);
        }
        return titles;
    }

    private static void touch(RecyclerView rows, int action, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        rows.dispatchTouchEvent(event);
        event.recycle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
    }

    @Test
    public void aTabDraggedUpKeepsItsPlaceOnTheNextGiftScreenButNoneGoesAboveTheFirst() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            ExhibitionsActivity activity = openGifts();
            assertEquals(List.of("Gift tab normal", "Gift tab vip", "Prop", "Gift tab card"), tabTitles(activity));
            activity.exhibitionsFragment.getView().findViewById(R.id.gift_reset).performClick();
            ShadowLooper.idleMainLooper();
            SortDialogFragment sort = (SortDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sort_dialog_fragment");
            RecyclerView rows = sort.getDialog().findViewById(R.id.rv_sort);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);

            // The card tab's handle is held and the finger goes up past the prop and vip tabs, and
            // on above the normal tab.
            View card = rows.getChildAt(3);
            int height = card.getHeight();
            touch(rows, MotionEvent.ACTION_DOWN, card.getTop() + 10);
            for (int y = card.getTop() + 10; y > -height; y -= height / 4) {
                touch(rows, MotionEvent.ACTION_MOVE, y);
            }
            touch(rows, MotionEvent.ACTION_UP, -height);
            ShadowLooper.idleMainLooper();
            sort.getDialog().findViewById(R.id.ltv_save).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("sort_dialog_fragment"));

            assertEquals(List.of("Gift tab normal", "Gift tab card", "Gift tab vip", "Prop"), tabTitles(openGifts()));
        }
    }
}
