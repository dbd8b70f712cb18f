package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfBuySceneDialogTest {

    /** The room's server, which answers a background purchase as done. */
    public static class SellingServer extends TestRoomSocketServer {
        public SellingServer() throws IOException {
            super("");
        }

        @Override
        protected void onFrame(String frame) throws Exception {
            super.onFrame(frame);
            if (frame.contains("purchase_bg")) {
                write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "purchase_bg").put("code", 1000).put("payload", new JSONObject()).toString()));
            }
        }
    }

    /** Two backgrounds without frames, so both count as ready: forest and castle, 100 dim each. */
    private static final String BACKGROUNDS = "{\"version\":7,\"backgrounds\":["
            + "{\"type\":\"forest\",\"name\":{\"zh_hans\":\"Forest\",\"zh_hant\":\"Forest\"},\"price\":{\"type\":\"dim\",\"count\":100}},"
            + "{\"type\":\"castle\",\"name\":{\"zh_hans\":\"Castle\",\"zh_hant\":\"Castle\"},\"price\":{\"type\":\"dim\",\"count\":100}}]}";

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The owner's settings, the room owning the purchased backgrounds, once the game has loaded the background manifest and the row holds its list. */
    private static WereWolfRoomSettingFragment openSettingsWithBackgrounds(TestRoomSocketServer room, String purchased) throws Exception {
        WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(room);
        WereWolfRoomPasswordDialogTest.push(room, "update_config", "{\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,"
                + "\"owner_id\":\"u1\",\"password\":\"\",\"background\":{\"type\":\"classic\",\"purchased\":[" + purchased + "]}}}}",
                () -> game.getWereWolfGameContext().getRoomConfig().room_info.background != null);
        assertTrue(TestApiServer.until(() -> {
            WereWolfBackGroundManifest manifest = EffectsMainFestManager.getWereWolfResourceManager().backgroundManifestHolder.getManifest();
            return manifest != null && manifest.backgrounds != null && manifest.backgrounds.size() == 2;
        }));
        WereWolfRoomSettingFragment settings = WereWolfRoomPasswordDialogTest.openSettings(game);
        WereWolfRoomSettingItemRoomBgPresenter presenter = (WereWolfRoomSettingItemRoomBgPresenter) settings.roomBackgroundSetting.second;
        assertTrue(TestApiServer.until(() -> presenter.backgroundList != null && presenter.backgroundList.size() == 2));
        return settings;
    }

    /** Opens the background list from its row and picks the entry at position. */
    private static RoomActionSheetDialog pick(WereWolfRoomSettingItemView row, int position) {
        row.performClick();
        ShadowLooper.idleMainLooper();
        RoomActionSheetDialog sheet = (RoomActionSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(com.calmelix.R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    private static void save(WereWolfRoomSettingFragment settings) {
        settings.requireView().findViewById(com.calmelix.R.id.back).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anOwnedBackgroundIsChosenAtOnceAndTheSaveSendsIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/wolf/background") ? TestApiServer.ok(BACKGROUNDS) : room.api(call))) {
            WereWolfRoomSettingFragment settings = openSettingsWithBackgrounds(room, "\"forest\"");
            WereWolfRoomSettingItemRoomBgPresenter presenter = (WereWolfRoomSettingItemRoomBgPresenter) settings.roomBackgroundSetting.second;
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_background);

            RoomActionSheetDialog sheet = pick(row, 0);
            assertFalse(sheet.isShowing());
            assertFalse(ShadowDialog.getLatestDialog() instanceof WereWolfBuySceneDialog);
            assertEquals("forest", presenter.selectedBackground);
            assertEquals("Forest", row.contentView.getText().toString());

            save(settings);
            assertEquals("forest", room.sent("update_config").getString("bg_type"));
        }
    }

    @Test
    public void anUnownedBackgroundIsBoughtFirstAndThenChosen() throws Exception {
        try (TestRoomSocketServer room = new SellingServer();
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/wolf/background") ? TestApiServer.ok(BACKGROUNDS) : room.api(call))) {
            WereWolfRoomSettingFragment settings = openSettingsWithBackgrounds(room, "\"castle\"");
            WereWolfRoomSettingItemRoomBgPresenter presenter = (WereWolfRoomSettingItemRoomBgPresenter) settings.roomBackgroundSetting.second;
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_background);
            String before = presenter.selectedBackground;

            RoomActionSheetDialog sheet = pick(row, 0);
            WereWolfBuySceneDialog buy = (WereWolfBuySceneDialog) ShadowDialog.getLatestDialog();
            assertTrue(buy.isShowing());
            assertEquals(before, presenter.selectedBackground);

            buy.getTwoButtonRight().performClick();
            assertEquals("{\"type\":\"forest\"}", room.sent("purchase_bg").toString());
            assertTrue(TestApiServer.until(() -> !buy.isShowing()));
            assertFalse(buy.isShowing());
            assertFalse(sheet.isShowing());
            assertEquals("forest", presenter.selectedBackground);
            assertEquals("Forest", row.contentView.getText().toString());

            save(settings);
            assertEquals("forest", room.sent("update_config").getString("bg_type"));
        }
    }
}
