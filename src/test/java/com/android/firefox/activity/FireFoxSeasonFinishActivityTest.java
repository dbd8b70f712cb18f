package com.android.firefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.firefox.R;
import com.android.firefox.model.FireFoxUserRankInfo;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxSeasonFinishActivityTest {

    @Test
    public void theSeasonTitleIsTypedThenTheStatsFrameOpensAndTheirLinesFollow() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            play();
        }
    }

    private static void play() {
        FireFoxUserRankInfo info = new FireFoxUserRankInfo();
        info.seasonKey = 3;
        TransportHelper.putTransportable("FireFoxSeasonFinishActivity", info);
        FireFoxSeasonFinishActivity activity = Robolectric.buildActivity(FireFoxSeasonFinishActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MessageUtils.getString(R.string.fox_season_title, 3), activity.getSeasonTitle().getText().toString());
        assertEquals(View.VISIBLE, activity.getSeasonInfoImage().getVisibility());
        assertTrue(activity.getSeasonInfoText1().getText().toString().startsWith(MessageUtils.getString(R.string.season_info1).substring(0, 1)));
    }

    /** The award tap settles the season; a refused match config then shows the screen out. */
    @Test
    public void aRefusedMatchConfigAfterTheAwardTapClosesTheScreen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/rocket/operator/getMatchConfig")
                ? "{\"code\":4301,\"message\":\"no config\"}" : TestApiServer.ok("{}"))) {
            FireFoxUserRankInfo info = new FireFoxUserRankInfo();
            info.seasonKey = 3;
            info.nowSeasonKey = 4;
            TransportHelper.putTransportable("FireFoxSeasonFinishActivity", info);
            FireFoxSeasonFinishActivity activity = Robolectric.buildActivity(FireFoxSeasonFinishActivity.class).setup().get();
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, activity.getAwardGetButton().getVisibility());
            activity.getAwardGetButton().performClick();
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }

    @Test
    public void withoutTheRankItClosesAtOnce() {
        TransportHelper.getTransport("FireFoxSeasonFinishActivity");
        assertTrue(Robolectric.buildActivity(FireFoxSeasonFinishActivity.class).setup().get().isFinishing());
    }
}
