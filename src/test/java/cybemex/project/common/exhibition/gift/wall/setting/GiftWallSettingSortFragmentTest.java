package cybemex.project.common.exhibition.gift.wall.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;

import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftWallSettingSortFragmentTest {

    private static List<String> types(List<UserInfoResult.GiftItem> items) {
        return items.stream().map(item -> item.type).collect(Collectors.toList());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aLowerGiftIsPutOnTheWallUntilItIsFullAndClearingAfterTheWarningTakesAllDown() throws Exception {
        GiftWallInfo info = GsonParser.getGson().fromJson("{\"show_count\":2,\"received_count\":3,\"my_score\":10,"
                + "\"received_all\":[{\"type\":\"rose\",\"cat_type\":1,\"popular\":9},{\"type\":\"car\",\"cat_type\":1,\"popular\":5},"
                + "{\"type\":\"ring\",\"cat_type\":1,\"popular\":1},{\"type\":\"frame\",\"cat_type\":2}],"
                + "\"show_list\":[{\"type\":\"rose\"}],\"hide_list\":[]}", GiftWallInfo.class);
        // As the gift wall's setting button hands it over.
        TransportHelper.putTransportable("GiftWallSettingActivity", info);
        GiftWallSettingActivity activity = Robolectric.buildActivity(GiftWallSettingActivity.class).setup().get();
        activity.getSettingText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GiftWallSettingSortFragment sort = activity.getSortFragment();
        assertEquals(List.of("rose"), types(sort.getUpItems()));
        assertEquals(List.of("car", "ring"), types(sort.downItems));
        View page = sort.getView();
        TextView count = page.findViewById(R.id.sort_count);
        assertEquals(MessageUtils.getString(R.string.str_lobby_scores, 1, 2), count.getText().toString());

        RecyclerView lower = page.findViewById(R.id.gifts_gridView2);
        layOut(page);
        lower.getChildAt(0).findViewById(R.id.gift_record_item_iv).performClick();
        assertEquals(List.of("rose", "car"), types(sort.getUpItems()));
        assertEquals(List.of("ring"), types(sort.downItems));
        assertEquals(MessageUtils.getString(R.string.str_lobby_scores, 2, 2), count.getText().toString());
        // the wall holds two: the last one stays down
        layOut(page);
        lower.getChildAt(0).findViewById(R.id.gift_record_item_iv).performClick();
        assertEquals(List.of("rose", "car"), types(sort.getUpItems()));

        page.findViewById(R.id.sort_clear).performClick();
        GiftWallWarningDialog warning = (GiftWallWarningDialog) ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.sure).performClick();
        assertEquals(List.of(), types(sort.getUpItems()));
        assertEquals(3, sort.downItems.size());
        assertTrue(TestApiServer.until(() -> !warning.isShowing()));
    }
}
