package cybemex.project.voice.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.dialog.FMSettingDialog;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RoomMicPermissionActivityTest {

    /** The room's socket: records each request and answers it as accepted. */
    public static class AcceptingSocket extends RecordingSocketContext {
        @Override
        public void emitRequest(String event, JSONObject content, SocketCallBack process, SocketCallBack fail) {
            super.emitRequest(event, content, process, fail);
            if (process != null) {
                process.onCallBack(0, "{}");
            }
        }
    }

    private TestApiServer api;
    private final AcceptingSocket socket = new AcceptingSocket();

    /** The host is on the master seat of an FM room whose rights let it set who may take a seat. */
    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/roleInfo/")
                ? "{\"users\":[{\"id\":\"u1\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":2}]}"
                : call.uri.equals("/user/info") ? "{\"id\":\"u9\",\"uid\":5555,\"name\":\"Cy\"}" : "{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        String json = "{\"position\":0,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},"
                + "\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\","
                + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"olive\":{\"server_type\":\"gme\"},"
                + "\"room_info\":{\"right\":{\"state\":4,\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}}}}";
        FMRoomContextImpl fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")),
                GsonParser.getGson().fromJson(json, EnterRoomResult.class));
        socket.registerRoom("fm", fm);
        MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        GlobalUserState.getGlobalState().setCurRoomId("");
        VoiceRoomConfig.clearConfig();
        api.close();
    }

    /** Opens the screen from the FM room's settings menu and waits for the room's members. */
    private RoomMicPermissionActivity open() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FMSettingDialog menu = new FMSettingDialog(room);
        menu.show();
        menu.findViewById(R.id.ll_voice_mic_permission).performClick();
        Intent started = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(RoomMicPermissionActivity.class.getName(), started.getComponent().getClassName());
        RoomMicPermissionActivity activity = Robolectric.buildActivity(RoomMicPermissionActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_admin_list);
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/fm1")));
        return activity;
    }

    @Test
    public void theFmHostLimitsTheSeatsToAdmins() throws Exception {
        RoomMicPermissionActivity activity = open();
        RadioButton everyone = activity.findViewById(R.id.mic_permission_everyone);
        assertTrue(everyone.isChecked());
        ((RadioButton) activity.findViewById(R.id.mic_permission_admin)).performClick();
        assertTrue(socket.sent.toString(), socket.sent.contains("update_upseat_limitation {\"limitation\":2}"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
