package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.dialog.FMSettingDialog;
import cybemex.project.voice.TestVoiceRoom;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The FM room's settings menu, opened from the title bar's setting button and the bottom sheet's
 * manage item of an FM room that its host u1 enters as the program enters it, locked with 1357.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePasswordDialogTest {

    private TestVoiceRoom room;

    @After
    public void leave() throws Exception {
        room.close();
    }

    /** Enters the FM room as its host, the API answering its members (/room/roleInfo) with Ann, an admin. */
    public static TestVoiceRoom enterFm() throws Exception {
        return new TestVoiceRoom(TestVoiceRoom.entry("", 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"red_packet\":1,\"right\":{\"state\":6,\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}")
                .replace("\"type\":\"audio\"", "\"type\":\"fm\"").replace("\"active_count\":9,", "\"active_count\":9,\"audience_start\":7,\"audience_count\":12,")
                .replace("\"title\":", "\"password\":\"1357\",\"title\":"),
                call -> call.uri.startsWith("/room/roleInfo/") ? TestApiServer.ok("{\"users\":[{\"id\":\"u7\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":2}]}") : null);
    }

    /** Opens the settings menu and taps its row. */
    public static void tapMenu(TestVoiceRoom room, int row) throws Exception {
        TestVoiceRoom.find(room.get().getWindow().getDecorView(), view -> view.getId() == R.id.iv_setting && view.isShown()).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        String manage = room.get().getString(R.string.manage);
        // the sheet's item whose text says manage
        TestVoiceRoom.find(sheet, view -> view.findViewById(R.id.root) != null && view.findViewById(R.id.tv_text) != null
                && manage.contentEquals(((TextView) view.findViewById(R.id.tv_text)).getText()) && view.getParent() instanceof RecyclerView)
                .findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof FMSettingDialog);
        menu.findViewById(row).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void masterChangesTheRoomPasswordOrTakesItOff() throws Exception {
        room = enterFm();
        tapMenu(room, R.id.ll_voice_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoicePasswordDialog);
        EditText input = dialog.findViewById(R.id.editText);
        assertEquals("1357", input.getText().toString());
        input.setText("24");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());
        input.setText("2468");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2468", room.socket.sent("change_password").getString("password"));

        Thread.sleep(600);
        tapMenu(room, R.id.ll_voice_change_password);
        Dialog off = ShadowDialog.getLatestDialog();
        ((CompoundButton) off.findViewById(R.id.password_switch)).setChecked(false);
        off.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApiServer.until(() -> room.payloads("change_password").size() == 2));
        assertEquals("", room.payloads("change_password").get(1).getString("password"));
    }

    @Test
    public void masterChoosesWhoMaySendRedPackets() throws Exception {
        room = enterFm();
        tapMenu(room, R.id.ll_voice_redpacket_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RedPacketSettingDialog);
        assertTrue(((CompoundButton) dialog.findViewById(R.id.redpacket_user_upseat)).isChecked());
        dialog.findViewById(R.id.redpacket_nobody).performClick();
        dialog.findViewById(R.id.redpacket_everyone).performClick();
        assertTrue(TestApiServer.until(() -> room.payloads("enable_red_packet").size() == 2));
        List<JSONObject> sent = room.payloads("enable_red_packet");
        assertEquals(2, sent.get(0).getInt("enable"));
        assertEquals(0, sent.get(1).getInt("enable"));
    }
}
