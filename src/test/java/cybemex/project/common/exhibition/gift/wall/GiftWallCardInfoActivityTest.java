package cybemex.project.common.exhibition.gift.wall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.tool.GsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftWallCardInfoActivityTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void anotherUsersCardShowsItsCollectionWithoutTheRewardRow() {
        GlobalUserState.getGlobalState().setUserId("me");
        GiftWallConfig.CardConfig config = GsonParser.getGson().fromJson(
                "{\"name\":\"Roses\",\"desc\":\"Red\",\"desc_tw\":\"Red\",\"all_list\":[\"g1\",\"g2\"],\"ex_score\":5,\"type\":\"rose\"}",
                GiftWallConfig.CardConfig.class);
        GiftWallConfig.GiftCardCollectInfo info = new GiftWallConfig.GiftCardCollectInfo();
        info.collectedCount = 2;
        TransportHelper.putTransportable("GiftWallCardInfoActivity", config);
        TransportHelper.putTransportable("GiftWallCardInfoActivity1", info);
        TransportHelper.putTransportable("GiftWallCardInfoActivity2", new GiftWallConfig.GiftCollectRewardStages());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallCardInfoActivity.class)
                .putExtra("GiftWallCardInfoActivity", "u7");

        GiftWallCardInfoActivity activity = Robolectric.buildActivity(GiftWallCardInfoActivity.class, intent).setup().get();
        assertEquals("Roses", activity.getNameText().getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_gift_wall_gift_item_score, 5), activity.getScoreText().getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_gift_wall_gift_card_count, 2, 2), activity.getCountText().getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_gift_wall_collected), activity.getStatusText().getText().toString());
        assertEquals(View.GONE, activity.getRewardStatusView().getVisibility());
    }
}
