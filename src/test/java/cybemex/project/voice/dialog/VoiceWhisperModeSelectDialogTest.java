package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import cybemex.project.common.functionbox.action.TheaterAction;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The master turns the room into a whisper room with one of the server's identity sets. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWhisperModeSelectDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/anonymous/list")
                ? "{\"anonymouses\":[{\"child_type\":\"masks\",\"roles\":[]},{\"child_type\":\"palace\",\"roles\":[]}]}" : "{}"));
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
    public void theTheaterItemSwitchesToThePickedIdentities() throws Exception {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        TheaterAction theater = new TheaterAction(R.drawable.ic_function_theater, R.string.str_theater, state -> { });
        theater.context = activity;
        theater.performAction();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceWhisperModeSelectDialog);

        RecyclerView modes = dialog.findViewById(R.id.modeView);
        assertTrue(TestApiServer.until(() -> modes.getAdapter().getItemCount() == 2));
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 1080, 1920);
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("[transfer_to_anonymous {\"child_type\":\"palace\"}]", socket.sent.toString());
        assertFalse(dialog.isShowing());
    }
}
