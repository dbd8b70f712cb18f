package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

/** The master changes the room's table size from the room menu. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangeSeatDialogTest {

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

    @Test
    public void theMasterOfAnEightSeatRoomChoosesTwelveSeats() {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":1}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        VoiceSettingDialog menu = new VoiceSettingDialog(activity).setTopic("Night talk").setTopicType("").setPassword("");
        menu.show();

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
