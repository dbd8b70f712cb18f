package cybemex.project.fmroom;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FmMicPermissionActivityTest {

    @Test
    public void theHostSearchesTheMembersAndMakesOneAnAdmin() throws Exception {
        // The room server accepts each role change.
        try (TestRoomSocketServer room = new TestRoomSocketServer("") {
                 @Override
                 protected void onFrame(String frame) throws Exception {
                     super.onFrame(frame);
                     if (frame.contains("update_role")) {
                         write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "update_role").put("code", 1000).put("payload", new JSONObject()).toString()));
                     }
                 }
             };
             TestApiServer api = new TestApiServer(call -> call.uri.contains("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}")
                     : !call.uri.startsWith("/room/roleInfo/") ? room.api(call) : TestApiServer.ok(
                     "{\"users\":[{\"id\":\"u1\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":1},{\"id\":\"u2\",\"uid\":2002,\"name\":\"Bob\",\"audio_role\":0}]}"))) {
            // The host of a room that takes calls opens the room's managers from the room's info page.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                    "{\"state\":2048,\"detail\":{\"screens\":3}}").replace("\"enable_guest\":true", "\"enable_guest\":true,\"enable_callin\":true"));
            // the info page stands left of the room: the user swipes it in, then touches the managers' row
            FMRoomInfoFragment info = FMRoomInfoFragmentTest.swipeIn(screen.get());
            tap(info.requireView().findViewById(R.id.fm_room_info_manager_list_layout));
            FmMicPermissionActivity activity = TestRooms.<FmMicPermissionActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
            VoiceRoomAdminListAdapterNew adapter = activity.adminAdapter;
            assertTrue(TestApiServer.until(() -> adapter.getItemCount() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/fm1")));
            assertEquals("u1", adapter.getItem(0).id);

            ((EditText) activity.findViewById(R.id.et_search)).setText("zz");
            assertEquals(0, adapter.getItemCount());
            assertTrue(TestRooms.shows(activity.findViewById(R.id.tv_no_result_tip), activity.getString(R.string.str_no_result_text)));
            ((EditText) activity.findViewById(R.id.et_search)).setText("");
            assertEquals(2, adapter.getItemCount());

            RecyclerView list = activity.findViewById(R.id.list_admin_list);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.admin));
            JSONObject role = room.sent("update_role");
            assertEquals("u2", role.getString("user_id"));
            assertEquals(2, role.getInt("audio_role"));
            assertTrue(TestApiServer.until(() -> adapter.getItem(1).audio_role == 2));
            screen.pause().stop().destroy();
        }
    }
}
