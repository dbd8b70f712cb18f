package cybemex.couple.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.web.FullWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class CoupleUtilsTest {

    @Test
    public void coupleHomeOpensTheWebPageAsVisitorOrAsOneOfTheCouple() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setToken("tk");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            CoupleUtils.openCoupleHome(app, "a", "b", "c7", "room");
            Intent visit = shadowOf(app).getNextStartedActivity();
            assertEquals(FullWebViewActivity.class.getName(), visit.getComponent().getClassName());
            assertTrue(visit.getStringExtra("LOAD_URL").endsWith("/hl/cp/home?couple_info_id=c7&access_token=tk&visit=1"));
            assertEquals("c7", visit.getStringExtra("LOAD_COUPLE"));

            CoupleUtils.openCoupleHome(app, "a", "me", "c7", "room");
            assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("LOAD_URL").endsWith("access_token=tk"));
        }
    }
}
