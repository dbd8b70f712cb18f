package cybemex.project.voice.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.friends.FriendsActivity;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostPermissionActivityTest {

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        GlobalUserState.getGlobalState().setCurRoomId("");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
    }

    private static String value(HostPermissionActivity activity, int row) {
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    @Test
    public void theOwnerSeesWhatTheHostMayChangeChangesItAndManagesTheTrustedUsers() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/trustList")
                ? "{\"users\":[{\"_id\":\"t1\",\"uid\":77,\"name\":\"Ann\"}]}" : "{}"))) {
            // The room's rights withhold the theme (bit 1) from the host.
            String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                    + "\"0\":{\"id\":\"me\",\"uid\":3125,\"name\":\"Me\",\"position\":0}},"
                    + "\"locked_positions\":[],\"config\":{\"active_count\":9,\"room_info\":{\"right\":{\"update\":1}}}}}";
            VoiceRoomDataSourceManager.getInstance().init(GsonParser.getGson().fromJson(room, EnterRoomResult.class));
            GlobalUserState.getGlobalState().setCurRoomId("r1");
            RecordingSocketContext socket = new RecordingSocketContext();
            MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
            MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";

            HostPermissionActivity activity = Robolectric.buildActivity(HostPermissionActivity.class).setup().get();
            assertEquals(activity.getString(R.string.str_can_not_change), value(activity, R.id.tv_can_change_theme));
            assertEquals(activity.getString(R.string.str_can_change), value(activity, R.id.tv_can_change_psw));
            RecyclerView trusted = activity.findViewById(R.id.recycler_view_trust_users);
            assertTrue(TestApiServer.until(() -> trusted.getAdapter().getItemCount() == 1));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/room/trustList?room_id=r1")));

            activity.findViewById(R.id.tv_can_change_theme).performClick();
            ViewGroup choices = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            choices.findViewById(R.id.tv_item1).performClick();
            assertEquals("[change_update_right {\"update\":0}]", socket.sent.toString());

            activity.findViewById(R.id.switch_only_trust_user_can_be_master).performClick();
            assertEquals("change_update_right {\"update\":257}", socket.sent.get(1));

            trusted.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            trusted.layout(0, 0, 1080, 1920);
            View row = trusted.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
            row.findViewById(R.id.item_remove).performClick();
            assertEquals("remove_trust {\"uid\":77}", socket.sent.get(2));

            activity.findViewById(R.id.add).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(FriendsActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals("[t1]", picker.getStringArrayListExtra("TRUST_ADD_IDS").toString());
        }
    }
}
