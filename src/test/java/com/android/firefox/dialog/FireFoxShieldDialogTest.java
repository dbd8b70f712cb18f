package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;
import com.android.firefox.manager.FireFoxRankConfigManager;
import com.android.firefox.model.FireFoxRankConfigInfo;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.tool.GsonParser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxShieldDialogTest {

    private Object savedConfig;

    @Before
    public void setUp() throws Exception {
        savedConfig = configField().get(FireFoxRankConfigManager.INSTANCE);
        // The season's rank config as the lobby stores it from the server: gold needs 10 energy, three shields a life.
        FireFoxRankConfigManager.INSTANCE.updateFireFoxRankConfigInfo(GsonParser.getGson().fromJson(
                "{\"stageRank\":{\"gold\":{\"key\":\"gold\",\"energy\":10}},\"shieldCount\":3}", FireFoxRankConfigInfo.class));
    }

    @After
    public void tearDown() throws Exception {
        configField().set(FireFoxRankConfigManager.INSTANCE, savedConfig);
    }

    private static Field configField() throws NoSuchFieldException {
        Field info = FireFoxRankConfigManager.class.getDeclaredField("info");
        info.setAccessible(true);
        return info;
    }

    @Test
    public void aLostShieldOnTheRankScreenIsRefilledWithAShieldCard() throws Exception {
        FireFoxLobbyActivity lobby = null;
        FireFoxRankGameActivity rank = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.startsWith("/rocket/operator/getUserInfo")
                        ? "{\"info\":{\"shieldCard\":2},\"matchInfo\":{\"stageKey\":\"gold\",\"energy\":3,\"shield\":1}}"
                        : call.uri.startsWith("/rocket/operator/useShieldCard")
                        ? "{\"gameUser\":{\"info\":{\"shieldCard\":1}},\"matchInfo\":{\"stageKey\":\"gold\",\"energy\":3,\"shield\":2}}"
                        : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            FireFoxLobbyActivity shown = lobby;
            assertTrue(TestApiServer.until(() -> shown.getRankManager().getUserInfo() != null));
            shown.getLobbyView().getMRankGame().performClick();
            rank = Robolectric.buildActivity(FireFoxRankGameActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();

            RecyclerView shields = rank.findViewById(R.id.shield_container);
            shields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            shields.layout(0, 0, 1080, 300);
            // The first lost shield carries the add button.
            shields.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_shield).performClick();
            FireFoxShieldDialog dialog = (FireFoxShieldDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.ltv_shield_confirm).performClick();

            TestApiServer.Call use = api.next();
            while (use != null && !use.uri.equals("/rocket/operator/useShieldCard")) {
                use = api.next();
            }
            assertEquals("/rocket/operator/useShieldCard", use.uri);
            assertTrue(use.body, use.body.contains("\"count\":1"));
            assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
            assertEquals(1, shown.getRankManager().getUserInfo().info.shieldCard);
        } finally {
            if (rank != null) {
                rank.finish();
            }
            if (lobby != null) {
                lobby.finish();
            }
        }
    }
}
