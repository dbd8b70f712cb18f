package cybemex.project.common.exhibition.gift.wall;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftWallActivityTest {

    @Test
    public void theCardTabShowsItsDotWhileACardHasARewardToClaim() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/collect_gift_award/status")
                ? TestApiServer.ok("{\"info\":{\"love\":{\"has_claimable\":false},\"star\":{\"has_claimable\":true}}}")
                : "{\"code\":1001,\"message\":\"no\",\"data\":{}}")) {
            GlobalUserState.getGlobalState().setUserId("me");
            TransportHelper.putTransportable("GiftWallActivity", new GiftWallUserData("me", "Me", ""));
            GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class).setup().get();
            View dot = wall.findViewById(R.id.gift_card_red);
            dot.setVisibility(View.GONE);

            EventBus.getDefault().post(new GiftEvent.GiftWallRewardUpdate());
            long end = System.currentTimeMillis() + 5000;
            while (dot.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, dot.getVisibility());
        }
    }
}
