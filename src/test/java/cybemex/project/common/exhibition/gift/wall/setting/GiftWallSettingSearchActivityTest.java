package cybemex.project.common.exhibition.gift.wall.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftWallSettingSearchActivityTest {

    public static class Picked {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onPick(GiftEvent.GiftSortItemClick event) {
            types.add(event.mType);
        }
    }

    private static UserInfoResult.GiftItem gift(String type, String name) {
        return GsonParser.getGson().fromJson("{\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"count\":1}",
                UserInfoResult.GiftItem.class);
    }

    @Test
    public void aFoundGiftIsPickedForTheWallAndLeavesTheResults() {
        // As the sort page's search button hands over its hidden gifts.
        TransportHelper.putTransportable("GiftWallSettingSearchActivity",
                new ArrayList<>(List.of(gift("rose", "Rose"), gift("ring", "Ring"), gift("lily", "Lily"))));
        GiftWallSettingSearchActivity activity = Robolectric.buildActivity(GiftWallSettingSearchActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gifts_gridView);
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search)).setText("Ri");
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            grid.getChildAt(0).findViewById(R.id.gift_record_item_iv).performClick();
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        assertEquals(List.of("ring"), picked.types);

        EventBus.getDefault().post(new GiftEvent.GiftSortItemUpdate("ring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aClearedSearchPicksFromTheWholeList() {
        TransportHelper.putTransportable("GiftWallSettingSearchActivity",
                new ArrayList<>(List.of(gift("rose", "Rose"), gift("ring", "Ring"), gift("lily", "Lily"))));
        GiftWallSettingSearchActivity activity = Robolectric.buildActivity(GiftWallSettingSearchActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gifts_gridView);
        EditText search = activity.findViewById(R.id.search);
        search.setText("Ri");
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            grid.getChildAt(0).findViewById(R.id.gift_record_item_iv).performClick();
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        assertEquals(List.of("rose"), picked.types);
    }
}
