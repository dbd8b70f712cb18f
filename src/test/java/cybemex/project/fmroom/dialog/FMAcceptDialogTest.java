package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.R;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.online.RecordingSocketContext;

/** A listener of an FM room is invited to a guest seat by the master, and takes it or refuses. */
@RunWith(RobolectricTestRunner.class)
public class FMAcceptDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;
    private FMRoomActivity activity;
    private FMRoomContextImpl fm;

    @Before
    public void setUp() throws Exception {
        // each request of the room and its page answered in the form its caller parses
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}"));
        TestRooms.openGlEs2();
        GlobalUserState.getGlobalState().setUserId("me");
        String json = "{\"position\":-1,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},"
                + "\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"audience_upseat_type\":\"free\",\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"right\":{\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")), result);
        socket.registerRoom("fm", fm);
        fm.socketContext.registerRoom("fm", fm);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
        screen = Robolectric.buildActivity(FMRoomActivity.class).setup();
        activity = screen.get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    private Dialog invite() throws Exception {
        ServerMessageEvent event = new ServerMessageEvent("fm", new JSONObject().put("type", "invite_seat")
                .put("payload", new JSONObject().put("position", 0).put("dest_position", 2).put("user_id", "me").put("duration", 15000)));
        SocketEngine engine = fm.socketContext.getSocketEngine();
        for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
            observer.onServerMessageEvent(event);
        }
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theInvitedListenerTakesTheSeatOrRefuses() throws Exception {
        Dialog accept = invite();
        assertTrue(String.valueOf(accept), accept instanceof FMAcceptDialog);
        socket.sent.clear();
        socket.frames.clear();
        accept.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[up_seat {\"dest_position\":2}]", socket.sent.toString());
        assertFalse(accept.isShowing());

        Dialog refuse = invite();
        assertNotSame(accept, refuse);
        refuse.findViewById(R.id.btn_cancel).performClick();
        String frame = socket.awaitFrame("refuse_seat");
        assertNotNull(socket.frames.toString(), frame);
        assertFalse(refuse.isShowing());
    }
}
