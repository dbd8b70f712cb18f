package cybemex.project.fmroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.render.RoomMicPermissionActivityTest.AcceptingSocket;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FmMicPermissionActivityTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        GlobalUserState.getGlobalState().setCurRoomId("");
        VoiceRoomConfig.clearConfig();
    }

    @Test
    public void theHostSearchesTheMembersAndMakesOneAnAdmin() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(!call.uri.startsWith("/room/roleInfo/") ? "{}"
                : "{\"users\":[{\"id\":\"u1\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":1},{\"id\":\"u2\",\"uid\":2002,\"name\":\"Bob\",\"audio_role\":0}]}"))) {
            // The host enters the FM room on the master seat; its context is registered under "fm".
            GlobalUserState.getGlobalState().setUserId("me");
            String json = "{\"position\":0,\"lucky_bags\":[],\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t1\"},\"room\":{\"room_id\":\"fm1\",\"title\":\"Night FM\",\"type\":\"fm\","
                    + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true}},\"observers\":{},\"locked_positions\":[],"
                    + "\"config\":{\"active_count\":9,\"audience_start\":7,\"audience_count\":12,\"olive\":{\"server_type\":\"gme\"},"
                    + "\"room_info\":{\"right\":{\"detail\":{\"screens\":1}},\"background\":{\"url\":\"\"}}}}}";
            AcceptingSocket socket = new AcceptingSocket();
            FMRoomContextImpl fm = new FMRoomContextImpl(new RoomSocketContextImpl("fm-token", socket.newRoomEngine("fm")),
                    GsonParser.getGson().fromJson(json, EnterRoomResult.class));
            socket.registerRoom("fm", fm);
            MainApplication.instance.getRoomSocketEngine().contexts.put("fm-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "fm-token";

            FmMicPermissionActivity activity = Robolectric.buildActivity(FmMicPermissionActivity.class).setup().get();
            VoiceRoomAdminListAdapterNew adapter = activity.adminAdapter;
            assertTrue(TestApiServer.until(() -> adapter.getItemCount() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/fm1")));
            assertEquals("u1", adapter.getItem(0).id);

            ((EditText) activity.findViewById(R.id.et_search)).setText("zz");
            assertEquals(0, adapter.getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result_tip).getVisibility());
            ((EditText) activity.findViewById(R.id.et_search)).setText("");
            assertEquals(2, adapter.getItemCount());

            RecyclerView list = activity.findViewById(R.id.list_admin_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.admin).performClick();
            assertTrue(socket.sent.toString(), socket.sent.contains("update_role {\"user_id\":\"u2\",\"audio_role\":2}"));
            assertTrue(TestApiServer.until(() -> adapter.getItem(1).audio_role == 2));
        }
    }
}
