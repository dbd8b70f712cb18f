package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cybemex.couple.R;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.couple.CoupleInfoResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoupleBlessListActivityTest {

    @Test
    public void anotherCouplesPageShowsTheirOathAndHappinessWithoutTheOwnersControls() throws Exception {
        // The page shows the couple it is handed, then asks the server for the couple's fresh info
        // and shows that: the server answers with the same couple.
        String fresh = "{\"oath\":\"Forever\",\"happy_val\":{\"curr_val\":12},\"is_close_achievement\":true}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/couple/info/get") ? fresh : "{}"))) {
            CoupleInfoResult couple = new CoupleInfoResult();
            couple.oath = "Forever";
            couple.happy_val = new CoupleInfoResult.CoupleHappyVal();
            couple.happy_val.curr_val = 12;
            couple.is_close_achievement = true;
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleInfoWithTag(home, couple, "c1", false);
            Intent intent = shadowOf(home).getNextStartedActivity();
            CoupleBlessListActivity activity = Robolectric.buildActivity(CoupleBlessListActivity.class, intent).setup().get();

            assertEquals("Forever", activity.editOathView.getText().toString());
            assertTrue(activity.happinessValue.getText().toString().contains("12"));
            assertEquals(View.GONE, activity.setGiftButton.getVisibility());
            assertEquals(2, activity.pages.size());
            // The page also asks for the couple's gifts; the two requests arrive in either order.
            TestApiServer.Call call = api.next();
            if (!call.uri.startsWith("/couple/info/get?")) {
                call = api.next();
            }
            assertTrue(call.uri, call.uri.contains("c1"));

            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.photographTab);
            assertEquals(1, activity.listPager.getCurrentItem());
            assertEquals(activity.getColor(com.R.color.color_F9F9F9), activity.photographTab.getCurrentTextColor());
        }
    }
}
