package cybemex.couple.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.couple.MyCoupleRelieveActivity;
import cybemex.couple.R;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.couple.CoupleInfoResult;

@RunWith(RobolectricTestRunner.class)
public class CoupleRelieveFragmentTest {

    @Test
    public void aMarriedUserAsksForADivorceAndThenWithdrawsIt() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/couple/info/self")
                ? TestApiServer.ok("{\"_id\":\"c1\",\"status\":-1,\"divorcing_user_id\":\"me\",\"left_divorced_time\":3725}")
                : TestApiServer.ok("{}"))) {
            CoupleInfoResult couple = new CoupleInfoResult();
            couple._id = "c1";
            couple.status = 1;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleHome(host, couple);
            Intent intent = shadowOf(host).getNextStartedActivity();
            MyCoupleRelieveActivity home = Robolectric.buildActivity(MyCoupleRelieveActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            View page = home.getSupportFragmentManager().findFragmentByTag("couple_relieve").getView();

            page.findViewById(R.id.relieve).performClick();
            assertEquals("POST /couple/divorce/start", describe(api.next()));
            assertTrue(TestApiServer.until(() -> page.findViewById(R.id.relieve_withdraw).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, page.findViewById(R.id.relieve).getVisibility());
            assertEquals("GET /couple/info/self", describe(api.next()));

            page.findViewById(R.id.relieve_withdraw).performClick();
            assertEquals("POST /couple/divorce/cancel", describe(api.next()));
            assertTrue(TestApiServer.until(home::isFinishing));
        }
    }

    private static String describe(TestApiServer.Call call) {
        return call.method + " " + call.uri;
    }
}
