package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.google.android.material.tabs.TabLayout;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BountySquareActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void theHallOpensOnItsFourPagesFromTheHomeScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_CHAMPIONSHIP_HALL\",\"params\":{}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        BountySquareActivity activity = Robolectric.buildActivity(BountySquareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(MessageUtils.getString(R.string.str_bounty_events),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabtext)).getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_bounty_mine),
                ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tabtext)).getText().toString());
        assertEquals(0, activity.getViewPager().getCurrentItem());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void aTournamentIdOpensItsRulePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BountySquareActivity.startWithTournament(caller, "t7");
        BountySquareActivity activity = Robolectric.buildActivity(BountySquareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        String url = rule.getStringExtra("LOAD_URL");
        assertTrue(url, url.startsWith(api.url() + "/hl/actions/jinbiaosai_rule?tournament_id=t7"));
        assertFalse(activity.isFinishing());
    }
}
