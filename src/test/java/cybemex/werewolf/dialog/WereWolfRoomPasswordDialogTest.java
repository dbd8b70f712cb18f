package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.garteria.view.SwitchButton;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomPasswordDialogTest {

    /** u1 holds the master seat of a werewolf room with no password (entered at 1000). */
    public static WereWolfGameActivity openAsMaster(RecordingSocketContext socket) {
        return openAsMaster(socket, "");
    }

    /** The same room, its config beginning with the given fields (each followed by a comma). */
    public static WereWolfGameActivity openAsMaster(RecordingSocketContext socket, String config) {
        TestRooms.openGlEs2();
        // The app's start-up: the seats read the werewolf manifest.
        com.quavonor.MainActivity.runStartup(MainApplication.instance);
        GlobalUserState.getGlobalState().setUserId("u1");
        EnterRoomResult result = GsonParser.getGson().fromJson("{\"position\":1,\"game_background\":\"classic\",\"room\":{\"room_id\":\"w2\",\"type\":\"simple\",\"password\":\"\","
                + "\"users\":{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true,\"enter_time\":\"1000\"}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{" + config + "\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}},\"media_server\":{\"room_id\":\"mw2\"}}", EnterRoomResult.class);
        MainApplication.instance.getRoomSocketEngine().contexts.put("t", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "t";
        RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
        WereWolfModuleServicesHelper.getWereWolfCommonService().enterWereWolfRoom(launch, "simple", "", "home", result, "t");
        WereWolfGameActivity game = Robolectric.buildActivity(WereWolfGameActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** The room settings the master opens from the game's title bar. */
    public static WereWolfRoomSettingFragment openSettings(WereWolfGameActivity game) {
        game.findViewById(com.calmelix.R.id.id_werewolf_game_setting).performClick();
        ShadowLooper.idleMainLooper();
        WereWolfRoomSettingFragment settings = (WereWolfRoomSettingFragment) game.getSupportFragmentManager().findFragmentByTag("WereWolfRoomSetting");
        assertNotNull(settings);
        return settings;
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void theMasterSetsAFourCharacterPasswordButAShorterOneIsKept() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            RecordingSocketContext socket = new RecordingSocketContext();
            WereWolfGameActivity game = openAsMaster(socket);
            WereWolfRoomSettingFragment settings = openSettings(game);
            WereWolfRoomSettingItemView row = settings.requireView().findViewById(com.calmelix.R.id.room_password);
            row.performClick();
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
            assertTrue(socket.sent.toString(), socket.sent.contains("change_password {\"password\":\"1234\"}"));
            assertEquals("1234", row.contentView.getText().toString());
        }
    }
}
