package cybemex.project.voice.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.dating.DatingHintDialog;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog;
import cybemex.project.voice.packet.dialog.PacketSelectDialog;
import cybemex.project.voice.packet.dialog.PacketSendDialog;
import cybemex.project.voice.packet.dialog.PacketTimeSelectDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs that the live voice room's function box opens for its master, in a room entered as
 * the program enters it, with the server's room config and lists as the API's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBoxDialogsTest {

    private TestVoiceRoom room;

    @After
    public void leave() throws Exception {
        room.close();
    }

    /** Enters room r1 of this kind as its master (u1 on seat 0) with these rights (room_info.right). */
    private TestVoiceRoom enterAsMaster(String childType, String right) throws Exception {
        room = TestVoiceRoom.asMaster(childType, "{\"seat_d_s\":\"default_empty\",\"right\":" + right + "}",
                call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{\"audio_room_types\":[{\"k\":\"chat\",\"t\":\"Chat\"},{\"k\":\"ktv\",\"t\":\"Sing\"},{\"k\":\"love\",\"t\":\"Love\"}]}")
                        : call.uri.startsWith("/anonymous/list") ? TestApiServer.ok("{\"anonymouses\":[{\"child_type\":\"masks\",\"roles\":[]},{\"child_type\":\"palace\",\"roles\":[]}]}")
                        : null);
        // the room refreshes its entries 2 s after its config came
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return room;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aRunningUserPkIsStoppedOnceTheMasterConfirms() throws Exception {
        enterAsMaster("voice", "{\"state\":256}");
        room.socket.push("start_pk", new JSONObject().put("pk_type", "pk_popular").put("duration", 300000));
        assertTrue(TestApiServer.until(() -> room.get().findViewById(R.id.pk).getVisibility() == View.VISIBLE));
        VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_start_pk_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_pk).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop instanceof TipsDialog);
        assertFalse(room.sent("stop_pk"));
        stop.findViewById(R.id.btn_sure).performClick();
        room.socket.sent("stop_pk");
        assertTrue(room.sent("stop_pk"));
    }

    @Test
    public void theTheaterEntrySwitchesToThePickedIdentities() throws Exception {
        enterAsMaster("voice", "{\"state\":512,\"detail\":{\"scene\":1}}");
        VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_theater);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceWhisperModeSelectDialog);

        RecyclerView modes = dialog.findViewById(R.id.modeView);
        assertTrue(TestApiServer.until(() -> modes.getAdapter().getItemCount() == 2));
        layOut(modes);
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("palace", room.socket.sent("transfer_to_anonymous").getString("child_type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aKtvRoomAsksBeforeItBecomesALoveRoom() throws Exception {
        enterAsMaster("ktv", "{}");
        VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_voice_room_setting_theme);
        assertTrue(TestApiServer.until(() -> room.get().getSupportFragmentManager().findFragmentByTag("room_type_setting") != null));
        DialogFragment sheet = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("room_type_setting");
        RecyclerView themes = sheet.getDialog().findViewById(R.id.rv_room_setting);
        layOut(themes);
        View love = TestVoiceRoom.find(themes, view -> view instanceof TextView && "Love".contentEquals(((TextView) view).getText()));
        while (love.getParent() != themes) {
            love = (View) love.getParent();
        }
        love.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof DatingHintDialog);
        assertFalse(room.sent("update_title"));
        hint.findViewById(R.id.lb_confirm).performClick();
        assertEquals("love", room.socket.sent("update_title").getString("type"));
        assertFalse(hint.isShowing());
    }

    /** The room's lucky bags, as the audio config gives them. */
    private static final String LUCKY_BAGS = "\"open_lucky_bag\":true,\"lucky_bag_config\":{\"types\":{"
            + "\"user_count\":{\"condition_min\":10,\"condition_max\":100,\"count_min\":1,\"count_max\":20,\"dim_min\":100,\"dim_max\":10000,\"time_lens\":[5,10,15]},"
            + "\"press_like_add\":{\"condition_min\":50,\"condition_max\":500,\"count_min\":1,\"count_max\":20,\"dim_min\":100,\"dim_max\":1000,\"time_lens\":[5,10,15]}}}";

    /** Enters room r1 seated at 2 under Ann, with the room's lucky bags, and opens the bag of this kind (its item in the select dialog). */
    private Dialog luckyBag(int kind) throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", 2, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"2\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":2}}", "{\"seat_d_s\":\"default_empty\",\"right\":{}}"),
                call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{" + LUCKY_BAGS + "}") : null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        VoiceRoomFunctionBoxTest.tapEntry(room.get(), R.string.str_function_packet);
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof PacketSelectDialog);
        select.findViewById(kind).performClick();
        assertFalse(select.isShowing());
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof PacketSendDialog);
        return send;
    }

    @Test
    public void aSeatedUserPicksTheLikeBag() throws Exception {
        Dialog send = luckyBag(R.id.packet_item_like);
        assertEquals(room.get().getString(R.string.str_packet_target, room.get().getString(R.string.string_like)),
                ((TextView) send.findViewById(R.id.target)).getText().toString());
        assertEquals("50", ((TextView) send.findViewById(R.id.target_input)).getText().toString());
    }

    /** The bag goes out with its inputs clamped to the config and the time picked on the wheel. */
    @Test
    public void aSeatedUserSendsTheLuckyBagWithInputsClampedToTheConfig() throws Exception {
        Dialog dialog = luckyBag(R.id.packet_item_user);
        ((EditText) dialog.findViewById(R.id.target_input)).setText("5000");
        ((EditText) dialog.findViewById(R.id.dim_input)).setText("0200");
        ((EditText) dialog.findViewById(R.id.count_input)).setText("30");
        assertEquals("100", ((EditText) dialog.findViewById(R.id.target_input)).getText().toString());
        TextView time = dialog.findViewById(R.id.time_select);
        assertEquals(room.get().getString(R.string.str_packet_time_min, 5), time.getText().toString());
        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PacketTimeSelectDialog);
        NumberPicker wheel = picker.findViewById(R.id.np_time);
        assertEquals(time.getText().toString(), wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()]);
        wheel.setValue(wheel.getMinValue() + 2);
        picker.findViewById(R.id.sure).performClick();
        assertFalse(picker.isShowing());
        assertEquals(room.get().getString(R.string.str_packet_time_min, 15), time.getText().toString());
        dialog.findViewById(R.id.send).performClick();
        JSONObject bag = room.socket.sent("send_lucky_bag");
        assertEquals(200, bag.getInt("amount"));
        assertEquals(20, bag.getInt("count"));
        assertEquals("user_count", bag.getJSONObject("condition").getString("type"));
        assertEquals(100, bag.getJSONObject("condition").getInt("count"));
        assertEquals(15, bag.getJSONObject("condition").getInt("time"));
    }

    @Test
    public void moreBagsThanDiamondsIsRefused() throws Exception {
        Dialog dialog = luckyBag(R.id.packet_item_user);
        ((EditText) dialog.findViewById(R.id.dim_input)).setText("5");
        ((EditText) dialog.findViewById(R.id.count_input)).setText("8");
        dialog.findViewById(R.id.send).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertFalse(room.sent("send_lucky_bag"));
        assertEquals(room.get().getString(R.string.str_packet_number_lucky_bags), ShadowToast.getTextOfLatestToast());
    }
}
