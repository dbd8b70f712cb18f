package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;
import com.google.android.material.tabs.TabLayout;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.hig.bounty.fragment.BountyCertificateFragment;
import cybemex.project.hig.bounty.fragment.BountyLivePlazaFragment;
import cybemex.project.hig.bounty.fragment.BountyMeFragment;
import cybemex.project.hig.bounty.fragment.BountyWallHonorFragment;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BountySquareActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    /** The hall as the script opens it after the app's start-up (ACTION_OPEN_CHAMPIONSHIP_HALL). */
    private static ActivityController<BountySquareActivity> openHall() {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(caller);
        NativeJSModule script = new NativeJSModule(context);
        script.sendMessageToNative("{\"action\":\"ACTION_OPEN_CHAMPIONSHIP_HALL\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        script.unRegisterBridgeFilter();
        return Robolectric.buildActivity(BountySquareActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The list of the page of this class in the screen. */
    private static RecyclerView list(AppCompatActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void theLivePageListsTheLiveTournamentsOnTheMainThread() throws Exception {
        api.close();
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/liveList?skip=0")
                ? "{\"list\":[{\"id\":\"t1\",\"room_id\":\"r9\",\"name\":\"Spring cup\",\"player_count\":8},"
                        + "{\"id\":\"t2\",\"room_id\":\"r8\",\"name\":\"Night cup\",\"player_count\":8}]}" : "{\"list\":[]}"));
        ActivityController<BountySquareActivity> hall = openHall();
        TabLayout tabs = hall.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, hall.get().getViewPager().getCurrentItem());

        // Both tournaments stand in the list, each row as high as its content.
        RecyclerView live = list(hall.get(), BountyLivePlazaFragment.class);
        assertTrue(TestApiServer.until(() -> live.getAdapter().getItemCount() == 2 && live.getChildCount() == 2));
        assertEquals("Spring cup  8\u4eba", ((TextView) live.getChildAt(0).findViewById(R.id.ltv_game_name)).getText().toString());
        assertEquals("r9", ((TextView) live.getChildAt(0).findViewById(R.id.ltv_game_room_id)).getText().toString());
        // A tap on the second one's results unfolds it: it waits for its players.
        VoiceRoomViewsTest.tap(live.getChildAt(1).findViewById(R.id.ltv_match_results));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView results = live.getChildAt(1).findViewById(R.id.ltv_match_results);
        assertEquals(MessageUtils.getString(R.string.str_bounty_application_collapse), results.getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_bounty_wait_game_start),
                ((TextView) live.getChildAt(1).findViewById(R.id.ltv_progress)).getText().toString());
        // Leaving the page stops its polling of the live tournaments.
        hall.pause().stop().destroy();
    }

    /** A live list of n tournaments, ids prefix0 to prefix(n-1). */
    private static String liveList(String prefix, int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"").append(prefix).append(i)
                    .append("\",\"room_id\":\"r").append(i).append("\",\"name\":\"Cup ").append(i).append("\",\"player_count\":8}");
        }
        return "{\"list\":[" + list + "]}";
    }

    @Test
    public void theLivePageRefreshedToFewerTournamentsPollsOnlyTheNewList() throws Exception {
        AtomicInteger firstPages = new AtomicInteger();
        api.close();
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getEvent") ? "{\"event\":{\"tournament_info\":{}}}"
                : !call.uri.startsWith("/tournament/liveList?skip=0") ? "{\"list\":[]}"
                : firstPages.getAndIncrement() == 0 ? liveList("old", 8) : liveList("new", 2)));
        ActivityController<BountySquareActivity> hall = openHall();
        TabLayout tabs = hall.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        BountyLivePlazaFragment page = null;
        for (Fragment fragment : hall.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BountyLivePlazaFragment) {
                page = (BountyLivePlazaFragment) fragment;
            }
        }
        BountyLivePlazaFragment live = page;
        // Each listed tournament's first poll is answered onto its row.
        assertTrue(TestApiServer.until(() -> live.getItems() != null && live.getItems().size() == 8
                && live.getItems().stream().allMatch(item -> item.tournament_info != null)));

        // Leaving the page and coming back asks for the first page again: two tournaments now.
        tabs.getTabAt(0).view.performClick();
        ShadowLooper.idleMainLooper();
        tabs.getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TestApiServer.until(() -> live.getItems().size() == 2
                && live.getItems().stream().allMatch(item -> item.tournament_info != null)));
        // Over the next polls (every ten seconds) only the two listed tournaments are asked for.
        api.calls.clear();
        long end = System.currentTimeMillis() + 11000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (TestApiServer.Call call : api.calls) {
            assertFalse(call.uri, call.uri.startsWith("/tournament/getEvent?tournament_id=old"));
        }
        assertEquals(2, ((RecyclerView) live.requireView().findViewById(R.id.rv_list)).getAdapter().getItemCount());
        hall.pause().stop().destroy();
    }

    @Test
    public void theHonourWallShowsTheAnsweredHonours() throws Exception {
        api.close();
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getServerHonorWallList")
                ? "{\"docs\":[{\"_id\":\"h1\",\"tournament_id\":\"t1\",\"rank\":1,\"create_time\":1700000000000,\"user_id\":\"u1\","
                        + "\"tournament_info\":{\"info\":{\"name\":\"Spring cup\"}}}],\"userInfos\":[{\"id\":\"u1\",\"name\":\"Moon\"}]}"
                : "{\"list\":[]}"));
        ActivityController<BountySquareActivity> hall = openHall();
        TabLayout tabs = hall.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView wall = list(hall.get(), BountyWallHonorFragment.class);
        // A month's heading, then the honour: its tournament and its winner.
        assertTrue(TestApiServer.until(() -> wall.getAdapter().getItemCount() == 2 && wall.getChildCount() == 2));
        View honour = wall.getChildAt(1);
        assertEquals("Spring cup", ((TextView) honour.findViewById(R.id.ltv_type)).getText().toString());
        assertEquals("Moon", ((TextView) honour.findViewById(R.id.ltv_name)).getText().toString());
        // Tapping the honour opens its tournament's results.
        honour.findViewById(R.id.liv_bg).performClick();
        Intent results = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(BountyResultsDetailActivity.class.getName(), results.getComponent().getClassName());
        hall.pause().stop().destroy();
    }

    @Test
    public void myCertificatesFromTheHallsMinePageListTheHonours() throws Exception {
        api.close();
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/getHonorWallList")
                ? "{\"docs\":[{\"_id\":\"h1\",\"tournament_id\":\"t1\",\"rank\":1},{\"_id\":\"h2\",\"tournament_id\":\"t2\",\"rank\":2}]}"
                : "{\"list\":[]}"));
        ActivityController<BountySquareActivity> hall = openHall();
        TabLayout tabs = hall.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(3).view.performClick();
        ShadowLooper.idleMainLooper();
        View mine = null;
        for (Fragment fragment : hall.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BountyMeFragment) {
                mine = fragment.requireView();
            }
        }
        mine.findViewById(R.id.fl_certificates).performClick();
        ActivityController<BountyTicketActivity> certificates = Robolectric.buildActivity(BountyTicketActivity.class,
                shadowOf(hall.get()).getNextStartedActivity()).setup();
        assertEquals(MessageUtils.getString(R.string.str_bounty_my_certificates),
                ((TextView) certificates.get().findViewById(R.id.tv_title)).getText().toString());

        RecyclerView shown = list(certificates.get(), BountyCertificateFragment.class);
        assertTrue(TestApiServer.until(() -> shown.getAdapter().getItemCount() == 2 && shown.getChildCount() == 2));
        assertEquals(View.GONE, ((View) shown.getParent().getParent()).findViewById(R.id.placeholder).getVisibility());
        certificates.pause().stop().destroy();
        hall.pause().stop().destroy();
    }

    @Test
    public void theHallOpensOnItsFourPagesFromTheHomeScreenWithTheAnsweredTournaments() throws Exception {
        api.close();
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/tournament/list?skip=0&limit=20&status=1")
                ? "{\"list\":[{\"id\":\"t1\",\"name\":\"Spring cup\",\"player_count\":8},{\"id\":\"t2\",\"name\":\"Night cup\",\"player_count\":8}]}"
                : "{\"list\":[]}"));
        BountySquareActivity activity = openHall().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(MessageUtils.getString(R.string.str_bounty_events),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabtext)).getText().toString());
        assertEquals(MessageUtils.getString(R.string.str_bounty_mine),
                ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tabtext)).getText().toString());
        assertEquals(0, activity.getViewPager().getCurrentItem());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        // The answer reaches the list on the main thread: two rows, and no "no events" note.
        View list = activity.findViewById(R.id.rv_list);
        assertTrue(TestApiServer.until(() -> ((RecyclerView) list).getAdapter().getItemCount() == 2));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Spring cup", ((TextView) ((RecyclerView) list).getChildAt(0).findViewById(R.id.ltv_deduction)).getText().toString());
        assertEquals(View.GONE, ((View) list.getParent().getParent()).findViewById(R.id.placeholder).getVisibility());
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
