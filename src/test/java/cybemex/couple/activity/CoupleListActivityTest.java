package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.couple.utils.CoupleUtils;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoupleListActivityTest {

    @Test
    public void theCouplesRankingOpensAloneForAUserWithoutACouple() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"))) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CoupleUtils.openCoupleHome(host, "a", "b", "", "room");
            CoupleListActivity ranking = Robolectric.buildActivity(CoupleListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals(1, ranking.getPages().size());
            assertEquals(View.GONE, ranking.getCoupleTab().getVisibility());
            TestApiServer.Call call = api.next();
            assertTrue((call.method + " " + call.uri).startsWith("GET /couple/info/rank_list?skip=0&limit=20"));
        }
    }
}
