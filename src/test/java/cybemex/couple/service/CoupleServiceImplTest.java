package cybemex.couple.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.couple.MyCoupleRelieveActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.couple.CoupleInfoResult;

@RunWith(RobolectricTestRunner.class)
public class CoupleServiceImplTest {

    private static MyCoupleRelieveActivity openHome(CoupleInfoResult info) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CoupleServiceImpl().openCoupleHome(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCoupleRelieveActivity.class.getName(), intent.getComponent().getClassName());
        MyCoupleRelieveActivity activity = Robolectric.buildActivity(MyCoupleRelieveActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void coupleHomeShowsTheRelievePageForACoupleAndClosesForADissolvedOne() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            CoupleInfoResult couple = new CoupleInfoResult();
            couple._id = "c1";
            couple.status = 1;
            MyCoupleRelieveActivity home = openHome(couple);
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag("couple_relieve"));

            CoupleInfoResult dissolved = new CoupleInfoResult();
            dissolved.status = -2;
            assertTrue(openHome(dissolved).isFinishing());
            assertTrue(openHome(null).isFinishing());
        }
    }
}
