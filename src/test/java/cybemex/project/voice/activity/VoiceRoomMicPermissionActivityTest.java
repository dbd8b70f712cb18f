package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomMicPermissionActivityTest {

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

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        PersonalDataHelper.setPersonalData(null);
    }

    @Test
    public void theMasterSearchesTheMembersAndMakesOneAGuest() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(!call.uri.startsWith("/room/roleInfo/") ? "{}" :
                "{\"users\":[{\"id\":\"u1\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":0},{\"id\":\"u2\",\"uid\":2002,\"name\":\"Bob\",\"audio_role\":2}]}"))) {
            String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                    + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                    + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{}}}}}";
            VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
            // The room's entry records the user's own seat: the master's, 0.
            PersonalData self = new PersonalData();
            self.setSelfPosition(0);
            PersonalDataHelper.setPersonalData(self);
            AcceptingSocket socket = new AcceptingSocket();
            MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";

            // The room's info panel opens the screen for its master.
            Activity roomScreen = Robolectric.buildActivity(Activity.class).setup().get();
            VoiceRoomMicPermissionActivity.launch(roomScreen);
            VoiceRoomMicPermissionActivity activity = Robolectric.buildActivity(VoiceRoomMicPermissionActivity.class,
                    Shadows.shadowOf(roomScreen).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_admin_list);
            VoiceRoomAdminListAdapterNew adapter = (VoiceRoomAdminListAdapterNew) list.getAdapter();
            assertTrue(TestApiServer.until(() -> adapter.getItemCount() == 2));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/r1")));
            assertEquals("u2", adapter.getItem(0).id);

            ((EditText) activity.findViewById(R.id.et_search)).setText("100");
            assertEquals(1, adapter.getItemCount());
            ((EditText) activity.findViewById(R.id.et_search)).setText("");
            assertEquals(2, adapter.getItemCount());

            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.guest).performClick();
            assertEquals("[update_role {\"user_id\":\"u1\",\"audio_role\":1}]", socket.sent.toString());
            assertTrue(TestApiServer.until(() -> adapter.getItem(1).audio_role == 1));
        }
    }
}
