package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garteria.view.SwitchButton;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfGameProcessLifeCycle;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomPasswordDialogTest {

    /** u1 holds the master seat of a werewolf room with no password (entered at 1000). */
    public static WereWolfGameActivity openAsMaster(TestRoomSocketServer room) throws InterruptedException {
        return openAsMaster(room, "");
    }

    /** The same room, its config beginning with the given fields (each followed by a comma). */
    public static WereWolfGameActivity openAsMaster(TestRoomSocketServer room, String config) throws InterruptedException {
        return open(room, 1, "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"}}", "{}",
                "{" + config + "\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}");
    }

    /**
     * u1 enters werewolf room w2 ("Night") on this seat as the user does: the script's rnEnterRoom,
     * the room server answering with these users and watchers (seat to user) and this config.
     */
    public static WereWolfGameActivity open(TestRoomSocketServer room, int position, String users, String observers, String config) throws InterruptedException {
        room.entry = "{\"position\":" + position + ",\"game_background\":\"classic\",\"room\":{\"room_id\":\"w2\",\"type\":\"simple\",\"password\":\"\",\"title\":\"Night\","
                + "\"users\":" + users + ",\"observers\":" + observers + ",\"locked_positions\":[],\"config\":" + config + "},\"media_server\":{\"room_id\":\"mw2\"}}";
        opened = TestRooms.open(TestRooms.enter("", "simple", "w2"));
        ShadowLooper.idleMainLooper();
        return opened.get();
    }

    private static ActivityController<WereWolfGameActivity> opened;

    /** Closes the game that openAsMaster opened, so that its room hears no later test's messages. */
    public static void leave() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /** The room server pushes this message; waits until done holds. */
    public static void push(TestRoomSocketServer room, String type, String payload, BooleanSupplier done) throws Exception {
        room.push(type, new JSONObject(payload));
        assertTrue(type, TestApiServer.until(done));
    }

    /** The room server pushes this message to the game; waits until the game has handled it. */
    public static void push(TestRoomSocketServer room, WereWolfGameActivity game, String type, String payload) throws Exception {
        List<String> handled = new CopyOnWriteArrayList<>();
        WereWolfGameProcessLifeCycle cycle = new WereWolfGameProcessLifeCycle() {
            public boolean onProcessStart(String action, JSONObject data) {
                return false;
            }

            public boolean onProcessEnd(String action, JSONObject data) {
                handled.add(action);
                return false;
            }

            public boolean onProcessError(Exception ex) {
                handled.add(type);
                return false;
            }
        };
        game.getWereWolfGameContext().addProcessLifeCycle(cycle);
        push(room, type, payload, () -> handled.contains(type));
        game.getWereWolfGameContext().removeProcessLeftCycle(cycle);
    }

    /** The room settings the master opens from the game's title bar. */
    public static WereWolfRoomSettingFragment openSettings(WereWolfGameActivity game) {
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(com.calmelix.R.id.id_werewolf_game_setting));
        ShadowLooper.idleMainLooper();
        WereWolfRoomSettingFragment settings = (WereWolfRoomSettingFragment) game.getSupportFragmentManager().findFragmentByTag("WereWolfRoomSetting");
        assertNotNull(settings);
        return settings;
    }

    @After
    public void tearDown() {
        leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theMasterSetsAFourCharacterPasswordButAShorterOneIsKept() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = openAsMaster(room);
            WereWolfRoomSettingFragment settings = openSettings(game);
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_password);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(row);
            WereWolfRoomPasswordDialog dialog = (WereWolfRoomPasswordDialog) ShadowDialog.getLatestDialog();
            ((SwitchButton) dialog.findViewById(com.calmelix.R.id.password_switch)).setChecked(true);
            EditText input = dialog.findViewById(com.calmelix.R.id.editText);

            input.setText("12");
            dialog.getOneButton().performClick();
            assertTrue(dialog.isShowing());

            input.setText("123456");
            assertEquals("4", ((TextView) dialog.findViewById(com.calmelix.R.id.text4)).getText().toString());
            dialog.getOneButton().performClick();
            assertFalse(dialog.isShowing());
            assertEquals("1234", room.sent("change_password").getString("password"));
            assertEquals("1234", row.contentView.getText().toString());
        }
    }
}
