package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContextTest;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfBuySceneDialogTest {

    /** The room's socket: records each request and answers a background purchase as done. */
    public static class SellingSocket extends RecordingSocketContext {
        @Override
        public void emitWithCallback(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) {
            super.emitWithCallback(event, content, process, fail);
            if ("purchase_bg".equals(event)) {
                process.onCallBack(0, "{}");
            }
        }
    }

    /** Two backgrounds without frames, so both count as ready: forest and castle, 100 dim each. */
    private static final String BACKGROUNDS = "{\"version\":7,\"backgrounds\":["
            + "{\"type\":\"forest\",\"name\":{\"zh_hans\":\"Forest\",\"zh_hant\":\"Forest\"},\"price\":{\"type\":\"dim\",\"count\":100}},"
            + "{\"type\":\"castle\",\"name\":{\"zh_hans\":\"Castle\",\"zh_hant\":\"Castle\"},\"price\":{\"type\":\"dim\",\"count\":100}}]}";

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The owner's settings, the room owning the purchased backgrounds, once the game has loaded the background manifest and the row holds its list. */
    private static WereWolfRoomSettingFragment openSettingsWithBackgrounds(RecordingSocketContext socket, String purchased) throws Exception {
        WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.openAsMaster(socket);
        WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "update_config", "{\"config\":{\"type\":\"simple\",\"room_info\":{\"player_count\":6,"
                + "\"owner_id\":\"u1\",\"password\":\"\",\"background\":{\"type\":\"classic\",\"purchased\":[" + purchased + "]}}}}");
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
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/wolf/background") ? BACKGROUNDS : "{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfRoomSettingFragment settings = openSettingsWithBackgrounds(socket, "\"forest\"");
            WereWolfRoomSettingItemRoomBgPresenter presenter = (WereWolfRoomSettingItemRoomBgPresenter) settings.roomBackgroundSetting.second;
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_background);

            RoomActionSheetDialog sheet = pick(row, 0);
            assertFalse(sheet.isShowing());
            assertFalse(ShadowDialog.getLatestDialog() instanceof WereWolfBuySceneDialog);
            assertEquals("forest", presenter.selectedBackground);
            assertEquals("Forest", row.contentView.getText().toString());

            save(settings);
            assertTrue(socket.sent.toString(), socket.sent.stream().anyMatch(sent -> sent.startsWith("update_config") && sent.contains("\"bg_type\":\"forest\"")));
        }
    }

    @Test
    public void anUnownedBackgroundIsBoughtFirstAndThenChosen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/wolf/background") ? BACKGROUNDS : "{}"))) {
            SellingSocket socket = new SellingSocket();
            WereWolfRoomSettingFragment settings = openSettingsWithBackgrounds(socket, "\"castle\"");
            WereWolfRoomSettingItemRoomBgPresenter presenter = (WereWolfRoomSettingItemRoomBgPresenter) settings.roomBackgroundSetting.second;
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_background);
            String before = presenter.selectedBackground;

            RoomActionSheetDialog sheet = pick(row, 0);
            WereWolfBuySceneDialog buy = (WereWolfBuySceneDialog) ShadowDialog.getLatestDialog();
            assertTrue(buy.isShowing());
            assertEquals(before, presenter.selectedBackground);

            buy.getTwoButtonRight().performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(socket.sent.toString(), socket.sent.contains("purchase_bg {\"type\":\"forest\"}"));
            assertFalse(buy.isShowing());
            assertFalse(sheet.isShowing());
            assertEquals("forest", presenter.selectedBackground);
            assertEquals("Forest", row.contentView.getText().toString());

            save(settings);
            assertTrue(socket.sent.toString(), socket.sent.stream().anyMatch(sent -> sent.startsWith("update_config") && sent.contains("\"bg_type\":\"forest\"")));
        }
    }
}
