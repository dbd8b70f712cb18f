package cybemex.project.common.exhibition.gift.wall;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftWallSearchItemActivityTest {

    private static UserInfoResult.GiftItem gift(String name) {
        return GsonParser.getGson().fromJson("{\"type\":\"" + name.toLowerCase() + "\",\"name\":\"" + name + "\",\"count\":1}",
                UserInfoResult.GiftItem.class);
    }

    @Test
    public void typingANameNarrowsTheWallToTheMatchingGifts() throws Exception {
        GiftWallConfig.ConfigDataItem common = GsonParser.getGson().fromJson("{\"type\":\"common\",\"name\":\"Classic\"}",
                GiftWallConfig.ConfigDataItem.class);
        ArrayList<UserInfoResult.GiftItem> gifts = new ArrayList<>(List.of(gift("Rose"), gift("Ring"), gift("Lily")));
        // As the wall's search button builds the page and hands it over.
        GiftWallViewPagerFragment page = new GiftWallViewPagerFragment("u1", List.of(common), gifts,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, 0, 0, 0);
        TransportHelper.putTransportable("GiftWallSearchItemActivity", page);
        GiftWallSearchItemActivity activity = Robolectric.buildActivity(GiftWallSearchItemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GiftWallListFragment list = (GiftWallListFragment) page.getChildFragmentManager().findFragmentByTag("f" + "common".hashCode());

        activity.searchInput.setText("ro");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_close).getVisibility());
        assertEquals(1, list.adapter.getItemCount());

        tap(activity.findViewById(R.id.search_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.search_close).getVisibility());
        assertEquals(3, list.adapter.getItemCount());
    }
}
