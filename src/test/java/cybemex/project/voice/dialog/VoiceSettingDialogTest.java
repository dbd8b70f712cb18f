package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The room menu: a deed owner who is not the master, and the master who renames the room or changes its seats. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        RoomTempTestDb.rebind();
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    /** Enters the room as its launcher does, seated at 3, in a deed room that this user owns. */
    private VoiceRoomActivity enter(String ownerType) {
        String room = "{\"position\":3,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"3\":{\"id\":\"me\",\"name\":\"Me\",\"position\":3}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"purchase_room\":true,\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"owner_id\":\"me\",\"owner_type\":\"" + ownerType + "\",\"right\":{}}}}}";
        return VoiceQuitDialogTest.enter(socket, room);
    }

    /** As the title bar's setting item builds it. */
    private static VoiceSettingDialog menu(Activity activity) {
        VoiceSettingDialog dialog = new VoiceSettingDialog(activity).setTopic("Night talk").setTopicType("").setPassword("");
        dialog.show();
        return dialog;
    }

    @Test
    public void ownerOfAPurchasedRoomTakesTheMasterSeatOrHandsTheDeedOn() {
        VoiceRoomActivity activity = enter("purchased");
        VoiceSettingDialog dialog = menu(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_voice_be_master).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_voice_apply_deed).getVisibility());
        dialog.findViewById(R.id.ll_voice_be_master).performClick();
        assertEquals("[request_master]", socket.sent.toString());
        assertFalse(dialog.isShowing());

        VoiceSettingDialog again = menu(activity);
        again.findViewById(R.id.ll_voice_change_deed).performClick();
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(deed instanceof VoiceDeedDialog);
        deed.findViewById(R.id.btn_sure).performClick();
        assertEquals("[request_master, handover_creator {\"user_id\":\"u0\"}]", socket.sent.toString());
        assertFalse(deed.isShowing());
    }

    @Test
    public void ownerOfAnUnpurchasedRoomBuysTheDeed() {
        VoiceRoomActivity activity = enter("free");
        VoiceSettingDialog dialog = menu(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_voice_be_master).getVisibility());
        dialog.findViewById(R.id.ll_voice_apply_deed).performClick();
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(deed instanceof VoiceDeedDialog);
        deed.findViewById(R.id.btn_sure).performClick();
        assertEquals("[purchase_room]", socket.sent.toString());
        assertFalse(deed.isShowing());
    }

    @Test
    public void theMasterSavesANewTitleAndAShortOneIsRefused() {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        VoiceSettingDialog menu = menu(activity);

        menu.findViewById(R.id.ll_voice_change_topic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceChangeTitleDialog);
        assertFalse(menu.isShowing());
        EditText title = dialog.findViewById(R.id.txt_topic_content);
        assertEquals("Night talk", title.getText().toString());

        title.setText(" Day ");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("[]", socket.sent.toString());

        title.setText("  Morning chat ");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[update_title {\"title\":\"Morning chat\",\"type\":\"\"}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMasterOfAnEightSeatRoomChoosesTwelveSeats() {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":1}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        VoiceSettingDialog menu = menu(activity);

        menu.findViewById(R.id.ll_voice_change_seat_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceChangeSeatDialog);
        assertFalse(menu.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_voice_8_seat)).isChecked());

        dialog.findViewById(R.id.rb_voice_12_seat).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.rb_voice_8_seat)).isChecked());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[update_active_count {\"count\":13}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }
}
