package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.dialog.FMSettingDialog;
import cybemex.project.online.RecordingSocketContext;

/** The FM room master's password and red packet settings, opened from the room's setting menu. */
@RunWith(RobolectricTestRunner.class)
public class VoicePasswordDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        String json = "{\"position\":0,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\",\"password\":\"1357\","
                + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"red_packet\":1,\"right\":{\"state\":6,\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        FMRoomContextImpl fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")), result);
        socket.registerRoom("fm", fm);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    private Dialog openFromMenu(int row) {
        FMSettingDialog menu = new FMSettingDialog(activity);
        menu.show();
        menu.findViewById(row).performClick();
        assertFalse(menu.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void masterChangesTheRoomPasswordOrTakesItOff() {
        Dialog dialog = openFromMenu(R.id.ll_voice_change_password);
        assertTrue(dialog instanceof VoicePasswordDialog);
        EditText input = dialog.findViewById(R.id.editText);
        assertEquals("1357", input.getText().toString());
        input.setText("24");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());
        input.setText("2468");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());

        Dialog off = openFromMenu(R.id.ll_voice_change_password);
        ((CompoundButton) off.findViewById(R.id.password_switch)).setChecked(false);
        off.findViewById(R.id.btn_sure).performClick();
        assertEquals("[change_password {\"password\":\"2468\"}, change_password {\"password\":\"\"}]", socket.sent.toString());
    }

    @Test
    public void masterChoosesWhoMaySendRedPackets() {
        Dialog dialog = openFromMenu(R.id.ll_voice_redpacket_setting);
        assertTrue(dialog instanceof RedPacketSettingDialog);
        assertTrue(((CompoundButton) dialog.findViewById(R.id.redpacket_user_upseat)).isChecked());
        dialog.findViewById(R.id.redpacket_nobody).performClick();
        dialog.findViewById(R.id.redpacket_everyone).performClick();
        assertEquals("[enable_red_packet {\"enable\":2}, enable_red_packet {\"enable\":0}]", socket.sent.toString());
    }
}
