package cybemex.project.common.exhibition.gift.wall;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.contrast;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.exhibition.ExhibitionsFragmentTest;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftWallActivityTest {

    @After
    public void tearDown() throws Exception {
        ExhibitionsFragmentTest.forgetGiftManifest();
        // The wall's config is kept in memory once answered; the next test is answered anew.
        Field config = GiftWallConfigManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(GiftWallConfigManager.INSTANCE, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScriptsGiftWallCountsTheReceivedGiftsOfTheManifestThatTheStartAskedFor() throws Exception {
        String gift = "{\"gift_type\":\"%s\",\"name\":\"%s\",\"name_tw\":\"%s\",\"image\":\"\",\"status\":1,\"cat_type\":1,"
                + "\"price\":[{\"type\":\"dim\",\"count\":10}],\"gift_map\":{\"main_type\":\"common\",\"child_type\":\"low\"}}";
        String manifest = "{\"rev\":7,\"cdn\":\"\",\"gifts\":[" + String.format(gift, "rose", "Rose", "Rose") + ","
                + String.format(gift, "star", "Star", "Star") + "," + String.format(gift, "moon", "Moon", "Moon") + "]}";
        try (TestApiServer api = new TestApiServer(call -> {
            if (call.uri.startsWith("/gifts/res_list/")) {
                return TestApiServer.ok(manifest);
            }
            if (call.uri.startsWith("/gift_map/received_gift_detail_list?user_id=u5")) {
                return TestApiServer.ok("{\"received_all\":[{\"type\":\"rose\",\"count\":2},{\"type\":\"star\",\"count\":2}],\"my_score\":77}");
            }
            if (call.uri.startsWith("/gift_map/cfg")) {
                return TestApiServer.ok("{\"achievement_cfg\":[{\"type\":\"common\",\"name\":\"Common\",\"data\":{\"low\":[{\"c\":10,\"s\":5}]}}]}");
            }
            return TestApiServer.ok("{}");
        })) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            ActivityController<GiftWallActivity> wall = openWall(launcher, "u5", "Ann");

            // Two of the manifest's three gifts received; the score as the server counts it.
            TextView count = wall.get().findViewById(R.id.gift_count);
            String received = wall.get().getString(R.string.str_gift_wall_gift_count, 2, "3");
            assertTrue(TestApiServer.until(() -> received.equals(count.getText().toString())));
            assertEquals(wall.get().getString(R.string.str_gift_wall_gift_score, "77"),
                    ((TextView) wall.get().findViewById(R.id.gift_score)).getText().toString());
            // another user's wall offers no settings
            assertFalse(wall.get().findViewById(R.id.iv_setting).isShown());
            // the tab not chosen, in the code's grey, and the score read on their grounds; a rarity's count stands on one line
            assertTrue(contrast(wall.get().findViewById(R.id.gift_card)) >= 4.5 && contrast(wall.get().findViewById(R.id.gift_score)) >= 4.5);
            TextView rarity = wall.get().findViewById(R.id.gift_jingdian_count);
            assertTrue(TestApiServer.until(() -> rarity.isShown() && rarity.getText().length() > 0));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertTrue(rarity.getLineCount() == 1 && contrast(rarity) >= 4.5);
            wall.pause().stop().destroy();
            launcher.destroy();
        }
    }

    /**
     * The launcher asks for the gift manifest (rev 7) once it shows; then the script opens the gift
     * wall of user {@code id} and the launcher gives way to it.
     */
    private static ActivityController<GiftWallActivity> openWall(ActivityController<MainActivity> launcher, String id, String name) throws InterruptedException {
        assertTrue(TestApiServer.until(() -> EffectsManager.GetGiftManifestVersion() == 7 && !GiftsEffectsManager.isChecking()));
        TestRooms.script(script -> script.sendMessageToNative("{\"action\":\"ACTION_OPEN_GIFT_COLLECTION\","
                + "\"params\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"image\":\"\"}}")).unRegisterBridgeFilter();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        launcher.pause().stop();
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return TestRooms.open(intent);
    }

    /** Lays the screen out as a phone's window does, so that its lists bind their rows. */
    private static View laidOut(ActivityController<?> screen) {
        View root = screen.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void theOwnCardOpensWithTheCountOfItsRewardStage() throws Exception {
        String manifest = "{\"rev\":7,\"cdn\":\"\",\"gifts\":[{\"gift_type\":\"rose\",\"name\":\"Rose\",\"name_tw\":\"Rose\",\"image\":\"\",\"status\":1,"
                + "\"cat_type\":1,\"price\":[{\"type\":\"dim\",\"count\":10}],\"gift_map\":{\"main_type\":\"common\",\"child_type\":\"low\"}}]}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/gifts/res_list/") ? manifest
                : call.uri.startsWith("/gift_map/received_gift_detail_list") ? "{\"received_all\":[{\"type\":\"rose\",\"count\":1}],\"my_score\":5}"
                : call.uri.startsWith("/gift_map/cfg") ? "{\"achievement_cfg\":[{\"type\":\"common\",\"name\":\"Common\",\"data\":{\"low\":[{\"c\":10,\"s\":5}]}}],"
                        + "\"cfg_list\":{\"u1\":[{\"name\":\"Roses\",\"type\":\"roses\",\"desc\":\"Red\",\"desc_tw\":\"Red\",\"all_list\":[\"rose\",\"star\"]}]},"
                        + "\"card_list\":{\"u1\":[{\"collectedCount\":1}]},"
                        + "\"collect_gift_award_cfg\":{\"roses\":[{\"collect_type\":\"roses\",\"stage_id\":1,\"need_count\":2}]}}"
                : call.uri.startsWith("/collect_gift_award/status") ? "{\"info\":{\"roses\":{\"collect_type\":\"roses\",\"current_count\":1,"
                        + "\"stages\":[{\"stage_id\":1,\"status\":\"uncompleted\"}]}}}" : "{}"))) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            // The user's own wall (the script's user is u1).
            ActivityController<GiftWallActivity> wall = openWall(launcher, "u1", "Bob");
            assertTrue(TestApiServer.until(() -> wall.get().getFragments().size() == 2));

            // The card tab, then the card of roses.
            tap(wall.get().getGiftCardTab());
            GiftCardListFragment cardTab = (GiftCardListFragment) wall.get().getFragments().get(1);
            View[] card = new View[1];
            assertTrue(TestApiServer.until(() -> {
                laidOut(wall);
                card[0] = cardTab.getView() == null ? null : ((RecyclerView) cardTab.getView().findViewById(R.id.rv_lists)).getChildAt(0);
                return card[0] != null && cardTab.getRewardStatus() != null;
            }));
            tap(card[0]);
            ActivityController<GiftWallCardInfoActivity> info = TestRooms.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // One rose of the two that the first reward stage needs.
            assertEquals(View.VISIBLE, info.get().getRewardStatusView().getVisibility());
            assertEquals(info.get().getString(R.string.str_lobby_scores, 1, 2), info.get().getRewardCountText().getText().toString());
            info.pause().stop().destroy();
            wall.pause().stop().destroy();
            launcher.destroy();
        }
    }

    @Test
    public void theCardTabShowsItsDotWhileACardHasARewardToClaim() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/collect_gift_award/status")
                ? TestApiServer.ok("{\"info\":{\"love\":{\"has_claimable\":false},\"star\":{\"has_claimable\":true}}}")
                : "{\"code\":1001,\"message\":\"no\",\"data\":{}}")) {
            GlobalUserState.getGlobalState().setUserId("me");
            TransportHelper.putTransportable("GiftWallActivity", new GiftWallUserData("me", "Me", ""));
            GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class).setup().get();
            View dot = wall.findViewById(R.id.gift_card_red);
            dot.setVisibility(View.GONE);

            EventBus.getDefault().post(new GiftEvent.GiftWallRewardUpdate());
            long end = System.currentTimeMillis() + 5000;
            while (dot.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, dot.getVisibility());
        }
    }

    @Test
    public void aCountedGiftOnTheWallShowsItsRankOnceTheServerTellsIt() throws Exception {
        String manifest = "{\"rev\":7,\"cdn\":\"\",\"gifts\":[{\"gift_type\":\"rose\",\"name\":\"Rose\",\"name_tw\":\"Rose\",\"image\":\"\",\"status\":1,"
                + "\"cat_type\":1,\"price\":[{\"type\":\"dim\",\"count\":10}],\"gift_map\":{\"main_type\":\"common\",\"child_type\":\"low\"}}]}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/gifts/res_list/") ? manifest
                : call.uri.startsWith("/gift_map/received_gift_detail_list") ? "{\"received_all\":[{\"type\":\"rose\",\"count\":1}],\"my_score\":5}"
                : call.uri.startsWith("/gift_map/cfg") ? "{\"achievement_cfg\":[{\"type\":\"common\",\"name\":\"Common\",\"gift_arr\":true,"
                        + "\"data\":{\"low\":[{\"c\":10,\"s\":5}]}}]}"
                : call.uri.startsWith("/gift_map/rank/a/gift_idx_batch?user_id=u5") ? "{\"info\":{\"rose\":{\"my_index\":0,\"is_show_rank\":true}}}" : "{}"))) {
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            ActivityController<GiftWallActivity> wall = openWall(launcher, "u5", "Ann");

            // The one rose received, laid out on the wall: its rank is asked for...
            assertTrue(TestApiServer.until(() -> wall.get().getFragments().size() == 2));
            View giftTab = wall.get().getFragments().get(0).getView();
            assertTrue(TestApiServer.until(() -> {
                laidOut(wall);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return api.calls.stream().anyMatch(call -> call.uri.equals("/gift_map/rank/a/gift_idx_batch?user_id=u5&gift_arr=rose"));
            }));
            // ...and shown on its cell, the first.
            TextView[] rank = new TextView[1];
            assertTrue(TestApiServer.until(() -> {
                rank[0] = ((RecyclerView) giftTab.findViewById(R.id.rv_lists)).getChildAt(0).findViewById(R.id.rank);
                return rank[0].getVisibility() == View.VISIBLE;
            }));
            assertEquals(wall.get().getString(R.string.str_gift_wall_gift_rank, 1), rank[0].getText().toString());
            wall.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
