package cybemex.project.voice.pk.roompk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.action.PKAction;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.dialog.VoiceQuitDialogTest;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The master's PK entry of the function box: start a user PK, or stop the one that runs. */
@RunWith(RobolectricTestRunner.class)
public class PKSelectDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private final List<Boolean> started = new ArrayList<>();
    private TestApiServer server;
    private VoiceRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        RoomTempTestDb.rebind();
        socket.engine.setGameType("audio");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
        EventBus.getDefault().register(this);
        String room = "{\"position\":0,\"pk\":{},\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{\"state\":256}}}}}";
        activity = VoiceQuitDialogTest.enter(socket, room);
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        EventBus.getDefault().unregister(this);
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    @Subscribe
    public void onStartPk(VoiceEvent.StartPk event) {
        started.add(event.isAnimPK);
    }

    /** Opens the PK picker from the function box, as it stands when the room offers PK. */
    private Dialog open() {
        PKAction pk = new PKAction(activity, state -> { });
        pk.setMode(1);
        pk.performAction();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PKSelectDialog);
        return dialog;
    }

    @Test
    public void theMasterStartsAUserPk() {
        Dialog dialog = open();
        dialog.findViewById(R.id.user_pk).performClick();
        assertEquals("[false]", started.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRunningUserPkIsStoppedOnceTheMasterConfirms() throws Exception {
        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(), new ServerMessageEvent("audio",
                new JSONObject().put("type", "start_pk").put("payload", new JSONObject().put("pk_type", "pk_popular").put("duration", 300000))));
        ShadowLooper.idleMainLooper();
        socket.sent.clear();
        Dialog dialog = open();
        dialog.findViewById(R.id.user_pk).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop instanceof TipsDialog);
        assertEquals("[]", socket.sent.toString());
        stop.findViewById(R.id.btn_sure).performClick();
        assertEquals("[stop_pk]", socket.sent.toString());
        assertTrue(started.isEmpty());
    }
}
