package cybemex.project.common.exhibition.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.cybemex.lib_tools.network.SP;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.TabHolder;

import java.lang.reflect.Field;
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
            Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
            field.setAccessible(true);
            ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(rows.getItemDecorationAt(0));

            // The card tab is dragged onto the vip tab, then tried above the normal tab.
            assertTrue(drag.onMove(rows, rows.findViewHolderForAdapterPosition(3), rows.findViewHolderForAdapterPosition(1)));
            rows.layout(0, 0, 1000, 2000);
            assertFalse(drag.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0)));
            sort.getDialog().findViewById(R.id.ltv_save).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("sort_dialog_fragment"));

            assertEquals(List.of("Gift tab normal", "Gift tab card", "Gift tab vip", "Prop"), tabTitles(openGifts()));
        }
    }
}
