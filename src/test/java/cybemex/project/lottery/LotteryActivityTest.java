package cybemex.project.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Test
    public void opensTheWheelPageWithTheUsersTokenAndTheRoom() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalUserState.getGlobalState().setToken("tok1");
        LotteryActivity.start(room, "room9", "http://127.0.0.1/wheel");
        Intent intent = shadowOf(room).getNextStartedActivity();

        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/wheel?access_token=tok1&"));
        assertTrue(url, url.endsWith("&room_id=room9"));
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("x-access-token"));

        LotteryActivity.start(room, "room9", "");
        assertNull(shadowOf(room).getNextStartedActivity());
    }
}
