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
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.action.ThemeAction;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dating.DatingHintDialog;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The master changes the room's theme from the function box. */
@RunWith(RobolectricTestRunner.class)
public class RoomTypeSettingDialogFragmentTest {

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
        VoiceTopicManager.getInstance().initTopic("r1", "{}");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    /** Enters a room of the kind as its master, opens the theme sheet and taps the theme at the position (ktv, love, chat). */
    private void pick(String childType, int position) {
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"" + childType + "\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);
        VoiceTopicManager.getInstance().initTopic("r1", "{\"audio_room_types\":[{\"k\":\"chat\",\"t\":\"Chat\"},{\"k\":\"ktv\",\"t\":\"Sing\"},{\"k\":\"love\",\"t\":\"Love\"}]}");
        new ThemeAction(activity, state -> { }).performAction();
        ShadowLooper.idleMainLooper();
        RoomTypeSettingDialogFragment sheet = (RoomTypeSettingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("room_type_setting");
        RecyclerView themes = sheet.getDialog().findViewById(R.id.rv_room_setting);
        themes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        themes.layout(0, 0, 1080, 1920);
        themes.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aVoiceRoomBecomesAChatRoom() {
        pick("voice", 2);
        assertEquals("[update_title {\"title\":\"Night talk\",\"type\":\"chat\"}]", socket.sent.toString());
    }

    @Test
    public void aKtvRoomAsksBeforeItBecomesALoveRoom() {
        pick("ktv", 1);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof DatingHintDialog);
        assertEquals("[]", socket.sent.toString());
        hint.findViewById(R.id.lb_confirm).performClick();
        assertEquals("[update_title {\"title\":\"Night talk\",\"type\":\"love\"}]", socket.sent.toString());
        assertFalse(hint.isShowing());
    }
}
