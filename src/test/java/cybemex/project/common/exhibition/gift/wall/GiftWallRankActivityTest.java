package cybemex.project.common.exhibition.gift.wall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftWallRankActivityTest {

    @Test
    public void theRankPageShowsTheRanksAndTheViewersOwnRow() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{"
                + "\"self\":{\"user_id\":\"me\",\"name\":\"Me\",\"gift_count\":3,\"score\":7,\"my_index\":4},"
                + "\"list\":[{\"user_id\":\"a\",\"name\":\"Ann\",\"gift_count\":9,\"score\":90,\"my_index\":0},"
                + "{\"user_id\":\"b\",\"name\":\"Bo\",\"gift_count\":8,\"score\":80,\"my_index\":1}]}"))) {
            GiftWallRankActivity page = Robolectric.buildActivity(GiftWallRankActivity.class).setup().get();

            assertEquals("/gift_map/rank/a", api.next().uri);
            RecyclerView ranks = page.findViewById(R.id.gifts_rank);
            long end = System.currentTimeMillis() + 5000;
            while (ranks.getAdapter() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, ranks.getAdapter().getItemCount());
            assertEquals("Me", ownRow(page.getWindow().getDecorView(), ranks, R.id.name).getText().toString());
            assertEquals("5", ownRow(page.getWindow().getDecorView(), ranks, R.id.rank).getText().toString());
        }
    }

    /** The screen's own view with this id; the rank rows hold views with the same ids. */
    private static TextView ownRow(View view, RecyclerView ranks, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view != ranks && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = ownRow(((ViewGroup) view).getChildAt(i), ranks, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
