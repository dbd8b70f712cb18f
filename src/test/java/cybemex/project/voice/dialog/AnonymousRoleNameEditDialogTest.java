package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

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

/** A seated user of a whisper room renames the role played. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousRoleNameEditDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        RoomTempTestDb.rebind();
        socket.engine.setGameType("audio");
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
    public void theNewNameIsSentForTheRoleAndCutToEightCharacters() {
        String room = "{\"position\":2,\"anonymous\":{\"child_type\":\"masks\",\"roles\":{}},\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"scene\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
                + "\"2\":{\"id\":\"me\",\"name\":\"Me\",\"position\":2,\"display\":{\"name\":\"Ghost\",\"rect\":{\"x\":10,\"y\":10,\"w\":90,\"h\":120},\"role\":{\"role\":\"ghost\",\"name\":\"Ghost\",\"size\":{\"w\":90,\"h\":120}}}}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"child_type\":\"scene\",\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);

        activity.findViewById(R.id.anonymous_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof AnonymousRoleNameEditDialog);
        EditText name = edit.findViewById(R.id.input);
        assertEquals("Ghost", name.getText().toString());
        name.setText("  Lantern keeper ");
        assertEquals("  Lanter", name.getText().toString());

        edit.findViewById(R.id.sure).performClick();
        assertEquals("[change_role {\"name\":\"Lanter\",\"role\":\"ghost\"}]", socket.sent.toString());
        assertFalse(edit.isShowing());
    }
}
