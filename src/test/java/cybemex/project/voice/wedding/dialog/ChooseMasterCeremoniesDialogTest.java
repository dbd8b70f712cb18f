package cybemex.project.voice.wedding.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/** The wedding page's "choose the master of ceremonies" list of the room's online users. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMasterCeremoniesDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("u0");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice";
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"uid\":3125,\"name\":\"Ann\",\"position\":0},\"4\":{\"id\":\"u4\",\"uid\":88,\"name\":\"Bob\",\"position\":4},"
                + "\"2\":{\"id\":\"u2\",\"uid\":77,\"name\":\"Cid\",\"position\":2}},"
                + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
        VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void aSearchedOnlineUserIsMadeTheMasterOfCeremonies() {
        ChooseMasterCeremoniesDialog dialog = new ChooseMasterCeremoniesDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        dialog.findViewById(R.id.ltv_confirm).performClick();
        assertTrue(socket.sent.isEmpty());
        assertTrue(dialog.isShowing());

        RecyclerView users = dialog.findViewById(R.id.recycler_view);
        ((EditText) dialog.findViewById(R.id.et_search)).setText("Bob");
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 1080, 1920);
        assertEquals(1, users.getChildCount());
        users.getChildAt(0).performClick();
        dialog.findViewById(R.id.ltv_confirm).performClick();
        assertEquals(1, socket.sent.size());
        assertTrue(socket.sent.get(0), socket.sent.get(0).startsWith("revisit_action "));
        assertTrue(socket.sent.get(0), socket.sent.get(0).contains("\"emcee_id\":\"u4\""));
        assertFalse(dialog.isShowing());
    }
}
