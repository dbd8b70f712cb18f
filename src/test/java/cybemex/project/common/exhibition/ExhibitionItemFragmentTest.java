package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionItemFragmentTest {

    /** The page of the gift screen that shows tab type 2, the backpack's cards. */
    private static ExhibitionItemFragment backpack(ExhibitionsActivity activity) {
        for (Fragment f : activity.exhibitionsFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ExhibitionItemFragment && ((ExhibitionItemFragment) f).fragmentType == 2) {
                return (ExhibitionItemFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aCardTappedInTheBackpackGoesToTheChosenUser() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok(
                c.uri.startsWith("/gift/card/souvenir_list") ? "{\"datas\":[{\"_id\":\"rose_card\",\"count\":3}]}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            ExhibitionsActivity activity = Robolectric.buildActivity(ExhibitionsActivity.class, intent).setup().get();
            ViewGroup tabs = activity.exhibitionsFragment.getView().findViewById(R.id.gift_tab);
            tabs.getChildAt(2).performClick();
            assertTrue(TestApiServer.until(() -> backpack(activity) != null && backpack(activity).exhibitions.size() == 1));
            ExhibitionItemFragment cards = backpack(activity);
            RecyclerView grid = cards.getView().findViewById(R.id.gift_recycler_view);
            assertTrue(TestApiServer.until(() -> {
                grid.measure(0, 0);
                grid.layout(0, 0, 1000, 1000);
                return grid.getChildCount() == 1;
            }));

            grid.getChildAt(0).performClick();
            assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(c -> c.uri.equals("/gift/buy_card_v4"))));
            JSONObject sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/gift/buy_card_v4")).findFirst().get().body);
            assertEquals("rose_card", sent.getString("gift_type"));
            assertEquals(1, sent.getInt("count"));
            assertEquals("u5", sent.getString("user_id"));
        }
    }
}
