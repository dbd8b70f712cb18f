package cybemex.project.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.R;

import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankShareActivityTest {

    @Test
    public void theRankCardShowsTheRankAndClosesWithItsDialog() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"FRUIT_SHOW\",\"params\":"
                    + "{\"name\":\"Ann\",\"rank_type\":\"today_popular\",\"rankIndex\":\"3\",\"rankScore\":\"\"}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        RankShareActivity activity = Robolectric.buildActivity(RankShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RankShareDialog dialog = activity.rankShareDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Ann", ((TextView) dialog.findViewById(R.id.id_rank_user_name)).getText().toString());
        assertEquals(MessageUtils.getString(R.string.string_rank_total_popular, "3"),
                ((TextView) dialog.findViewById(R.id.id_rank_list_value)).getText().toString());
        assertEquals(MessageUtils.getString(R.string.string_rank_total_popular_value, "0"),
                ((TextView) dialog.findViewById(R.id.id_rank_popular_value)).getText().toString());

        dialog.findViewById(R.id.id_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
