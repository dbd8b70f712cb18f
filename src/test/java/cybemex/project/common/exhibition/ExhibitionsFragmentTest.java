package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.chat.ChatScript;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsFragmentTest {

    /** The gift manifest that the server answers: one rose of the normal tab, offered everywhere. */
    public static final String MANIFEST = "{\"rev\":7,\"cdn\":\"\",\"gifts\":[{\"gift_type\":\"rose\",\"name\":\"Rose\",\"name_tw\":\"Rose\","
            + "\"image\":\"/res/rose.png\",\"status\":1,\"cat_type\":1,\"price\":[{\"type\":\"dim\",\"count\":10}],"
            + "\"sort_sub\":{\"other\":1,\"audio\":1}}]}";

    private ActivityController<MainActivity> launcher;
    /** Where MANIFEST's images are: the API server of a test that looks at them. */
    private String cdn = "";

    @After
    public void tearDown() {
        if (launcher != null) {
            launcher.destroy();
        }
        GlobalUserState.getGlobalState().setSafeLock(false);
        forgetGiftManifest();
    }

    /** The manifest that a test's start fetched, and the gift order that a panel asked for, are not kept for the next test. */
    public static void forgetGiftManifest() {
        GiftConfigManager.applyGiftNormalSortList(GiftConfigManager.INSTANCE, null);
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        manager.removeGiftManifest();
        manager.removeGiftsManifestVersion();
        // A test without start-up (the lock button's) left the manager uninitialised.
        if (manager.mGiftsManifestHolder != null) {
            manager.mGiftsManifestHolder.clear();
        }
        GiftsEffectsManager gifts = EffectsManager.INSTANCE.getGiftsEffectsManager();
        gifts.giftManifest = null;
        gifts.itemMap.clear();
        GiftsEffectsManager.setChecking(false);
    }

    /** The lists of the gift panel's pages that show something. */
    public static List<RecyclerView> giftLists(View view, List<RecyclerView> found) {
        if (view.getId() == R.id.gift_recycler_view && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giftLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * The gift panel that the script's call opens over the launcher, once the launcher has fetched
     * MANIFEST (its images on the API server); the launcher, stopped under it, is left in launcher.
     */
    private ActivityController<ExhibitionsActivity> openPanel(Runnable scriptCall) throws InterruptedException {
        // The launcher asks for the gift manifest (with the other effect manifests) once it shows.
        launcher = TestRooms.launcher();
        assertTrue(TestApiServer.until(() -> EffectsManager.GetGiftManifestVersion() == 7 && !GiftsEffectsManager.isChecking()));
        scriptCall.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        launcher.pause().stop();
        ShadowChoreographer.setPaused(false);
        // The launcher's last frame, so what waits behind it runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return TestRooms.open(intent);
    }

    /** The panel's list that shows gifts, once it does. */
    private static RecyclerView shownGifts(ActivityController<ExhibitionsActivity> panel) throws InterruptedException {
        View root = panel.get().exhibitionsFragment.getDialog().getWindow().getDecorView();
        assertTrue(TestApiServer.until(() -> !giftLists(root, new ArrayList<>()).isEmpty()));
        return giftLists(root, new ArrayList<>()).get(0);
    }

    /** The manifest's answer, its images at cdn, and the buy's answer. */
    private String answer(TestApiServer.Call call, String buy) {
        if (call.uri.startsWith("/gifts/res_list/")) {
            return TestApiServer.ok(MANIFEST.replace("\"cdn\":\"\"", "\"cdn\":\"" + cdn + "\""));
        }
        return call.uri.equals("/gift/buy_v4") ? buy : TestApiServer.ok("{}");
    }

    @Test
    public void theScriptsGiftPanelListsTheGiftsThatTheStartAskedForWithPriceAndImageAndBuysTheTappedOne() throws Exception {
        GlobalUserState.getGlobalState().setSafeLock(false);
        try (TestApiServer api = new TestApiServer(call -> answer(call, TestApiServer.ok("{}")))) {
            cdn = api.url();
            ActivityController<ExhibitionsActivity> panel = openPanel(() -> TestRooms.script(script -> script.sendMessageToNative(
                    "{\"action\":\"ACTION_SHOW_NATIVE_GIFT\",\"params\":{\"id\":\"u5\",\"name\":\"Ann\",\"sex\":2,\"image\":\"\"}}"))
                    .unRegisterBridgeFilter());
            RecyclerView gifts = shownGifts(panel);
            // the first tab's label stands whole
            TextView tab = ((cybemex.project.common.exhibition.view.TabView) ((ViewGroup) panel.get().exhibitionsFragment.getDialog().findViewById(R.id.gift_tab)).getChildAt(0)).getTabTextView();
            assertTrue(tab.getText() + " " + tab.getWidth(), tab.getWidth() >= tab.getPaint().measureText(tab.getText().toString()));
            assertEquals(1, gifts.getAdapter().getItemCount());
            // The rose's price, and its image that the cell asks Glide for at the manifest's cdn.
            assertEquals("10", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_price)).getText().toString());
            ImageView image = gifts.getChildAt(0).findViewById(R.id.gift_image);
            assertTrue(String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(api.url() + "/res/rose.png"));

            gifts.getChildAt(0).performClick();
            JSONObject sent = new JSONObject(api.next("/gift/buy_v4").body);
            assertEquals("rose", sent.getString("gift_type"));
            assertEquals(1, sent.getInt("count"));
            assertEquals("u5", sent.getString("user_id"));
            assertTrue(TestApiServer.until(() -> panel.get().getString(R.string.present_success).equals(ShadowToast.getTextOfLatestToast())));
            panel.pause().stop().destroy();
        }
    }

    @Test
    public void aBuyThatTheServerRefusesForMoneyOpensTheRecharge() throws Exception {
        GlobalUserState.getGlobalState().setSafeLock(false);
        try (TestApiServer api = new TestApiServer(call -> answer(call,
                "{\"code\":1008,\"message\":\"Not enough diamonds\",\"data\":{}}"))) {
            ActivityController<ExhibitionsActivity> panel = openPanel(() -> TestRooms.script(script -> script.sendMessageToNative(
                    "{\"action\":\"ACTION_SHOW_NATIVE_GIFT\",\"params\":{\"id\":\"u5\",\"name\":\"Ann\",\"sex\":2,\"image\":\"\"}}"))
                    .unRegisterBridgeFilter());
            shownGifts(panel).getChildAt(0).performClick();
            assertEquals("u5", new JSONObject(api.next("/gift/buy_v4").body).getString("user_id"));
            assertTrue(TestApiServer.until(() -> "Not enough diamonds".equals(ShadowToast.getTextOfLatestToast())));
            Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
            panel.pause().stop().destroy();
        }
    }

    @Test
    public void theScriptsGiftToAPostBuysItForThePostAndAnswersTheScriptWithThePost() throws Exception {
        GlobalUserState.getGlobalState().setSafeLock(false);
        try (TestApiServer api = new TestApiServer(call -> answer(call, TestApiServer.ok("{\"popular\":3}")))) {
            ChatScript[] script = new ChatScript[1];
            // A post's gift button in the script: the panel for the post of u5.
            ActivityController<ExhibitionsActivity> panel = openPanel(() -> {
                script[0] = new ChatScript();
                script[0].module.rnSendGift("{\"type\":\"Moment\",\"post_id\":\"p7\",\"user_id\":\"u5\",\"user_name\":\"Ann\","
                        + "\"user_sex\":\"2\",\"user_icon\":\"\"}", args -> { });
            });
            shownGifts(panel).getChildAt(0).performClick();
            JSONObject sent = new JSONObject(api.next("/gift/buy_v4").body);
            assertEquals("p7", sent.getString("post_id"));
            assertEquals("rose", sent.getString("gift_type"));
            assertEquals(10, sent.getInt("gPrice"));
            assertTrue(TestApiServer.until(() -> script[0].heard("ACTION_SQUARE_SEND_GIFT_END") != null));
            JSONObject answered = script[0].heard("ACTION_SQUARE_SEND_GIFT_END");
            assertEquals("p7", answered.getString("post_id"));
            assertEquals("u5", answered.getString("user_id"));
            assertEquals("rose", answered.getString("gift_type"));
            assertEquals(1000, answered.getInt("code"));
            assertEquals(3, answered.getInt("popular"));
            assertTrue(TestApiServer.until(() -> panel.get().getString(R.string.present_success).equals(ShadowToast.getTextOfLatestToast())));
            panel.pause().stop().destroy();
        }
    }

    @Test
    public void theScriptsSendGiftGivesACardFromTheBackpack() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> {
            if (call.uri.startsWith("/werewolf/card/list")) {
                return TestApiServer.ok("{\"cards\":{\"check\":{\"count\":2}}}");
            }
            if (call.uri.startsWith("/pet/card/list")) {
                return TestApiServer.ok("{\"cards\":[]}");
            }
            return TestApiServer.ok(call.uri.startsWith("/gift/card/") ? "{\"datas\":[]}" : "{}");
        })) {
            // A post's gift button in the script: the panel for the post's author.
            TestRooms.script(script -> script.rnSendGift("{\"type\":\"Square\",\"user_id\":\"u5\",\"user_name\":\"Ann\","
                    + "\"user_sex\":\"2\",\"user_icon\":\"\",\"needCards\":true}", args -> { }));
            ActivityController<ExhibitionsActivity> panel = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            View root = panel.get().exhibitionsFragment.getDialog().getWindow().getDecorView();

            // The prop tab holds the backpack: the werewolf card that the server counts.
            ViewGroup tabs = root.findViewById(R.id.gift_tab);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (((TabHolder) tabs.getChildAt(i).getTag()).tabType == 2) {
                    tabs.getChildAt(i).performClick();
                }
            }
            assertTrue(TestApiServer.until(() -> !giftLists(root, new ArrayList<>()).isEmpty()));
            RecyclerView cards = giftLists(root, new ArrayList<>()).get(0);
            assertEquals(1, cards.getAdapter().getItemCount());

            cards.getChildAt(0).performClick();
            TestApiServer.Call give = api.next();
            while (!give.uri.equals("/gift/give_v1")) {
                give = api.next();
            }
            JSONObject sent = new JSONObject(give.body);
            assertEquals("check", sent.getString("gift_type"));
            assertEquals(1, sent.getInt("count"));
            assertEquals("u5", sent.getString("user_id"));
            assertTrue(TestApiServer.until(() -> panel.get().getString(R.string.present_success).equals(ShadowToast.getTextOfLatestToast())));
            // one of the server's two is left
            cards.measure(0, 0);
            cards.layout(0, 0, 1000, 1000);
            assertEquals(panel.get().getString(R.string.string_gift_own_count, "1"),
                    ((TextView) cards.getChildAt(0).findViewById(R.id.gift_own_count)).getText().toString());
            panel.pause().stop().destroy();
        }
    }

    @Test
    public void theLockButtonTurnsTheGiftSafeLockOnForTheUserAndOffAgain() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setSafeLock(false);
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            ExhibitionsActivity activity = Robolectric.buildActivity(ExhibitionsActivity.class, intent).setup().get();

            activity.exhibitionsFragment.getView().findViewById(R.id.gift_lock).performClick();
            assertTrue(TestApiServer.until(() -> GlobalUserState.getGlobalState().isSafeLock()));
            JSONObject sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/gift/safe_lock/set")).findFirst().get().body);
            assertEquals(1, sent.getInt("lock"));
            assertEquals("me", sent.getString("user_id"));

            server.calls.clear();
            activity.exhibitionsFragment.getView().findViewById(R.id.gift_lock).performClick();
            assertTrue(TestApiServer.until(() -> !GlobalUserState.getGlobalState().isSafeLock()));
            sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/gift/safe_lock/set")).findFirst().get().body);
            assertEquals(0, sent.getInt("lock"));
        }
    }
}
