package cybemex.project.hig.championships.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.championships.action.TournamentResultsDetailBean;
import cybemex.project.hig.championships.adapter.TouramentResultsAdapter;
import cybemex.project.hig.sud.view.EightPeopleWarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentResultsDetailActivityTest {

    @Test
    public void aRecordFromTheHomeScreenListsEachMatchOfTheBracket() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"OPEN_CHAMPIONSHIPS_RECORD_DETAIL\",\"params\":{\"room_id\":\"7\","
                    + "\"table_info\":{\"10\":{\"players\":[\"a\",\"b\"],\"winner\":\"a\"},\"11\":{\"players\":[\"c\",\"d\"],\"winner\":\"empty\"}},"
                    + "\"userInfos\":[{\"id\":\"a\",\"name\":\"Ann\",\"image\":\"https://img.example/a.png\"},{\"id\":\"b\",\"name\":\"Bob\",\"image\":\"https://img.example/b.png\"},{\"id\":\"c\",\"name\":\"Cat\",\"image\":\"https://img.example/c.png\"},{\"id\":\"d\",\"name\":\"Dan\",\"image\":\"https://img.example/d.png\"}]}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        TournamentResultsDetailActivity activity = Robolectric.buildActivity(TournamentResultsDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.iv_results).getHeight() > 0);
        // the bracket gives each of its fifteen heads a place of its own within it
        EightPeopleWarView bracket = activity.findViewById(R.id.epwv_cham);
        List<Rect> places = new ArrayList<>();
        for (View head : bracket.getPeopleWarViewS()) {
            Rect place = new Rect(head.getLeft(), head.getTop(), head.getRight(), head.getBottom());
            assertTrue(place.height() >= 24 && place.bottom <= bracket.getHeight() && place.right <= bracket.getWidth());
            for (Rect other : places) {
                assertFalse(Rect.intersects(place, other));
            }
            places.add(place);
        }
        // both matches' players are named on the screen
        RecyclerView list = activity.findViewById(R.id.iv_results);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.ltv_name_1).getGlobalVisibleRect(new Rect()));
            assertTrue(list.getChildAt(i).findViewById(R.id.ltv_name_2).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(MessageUtils.getString(R.string.str_sud_winner_tournament_number, "7"),
                ((TextView) activity.findViewById(R.id.liv_tournament_numbe)).getText().toString());
        List<TournamentResultsDetailBean> rows = ((TouramentResultsAdapter) ((RecyclerView) activity.findViewById(R.id.iv_results)).getAdapter()).getItems();
        assertEquals(2, rows.size());
        // Listed last match first: the undecided one keeps its first player in the winner's place at level 0,
        // the decided first-round match puts its winner first at level 1.
        assertEquals(Arrays.asList("Cat", "Dan", 0), Arrays.asList(rows.get(0).successName, rows.get(0).failName, rows.get(0).winner));
        assertEquals(Arrays.asList("Ann", "Bob", 1), Arrays.asList(rows.get(1).successName, rows.get(1).failName, rows.get(1).winner));
    }
}
