package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempTestDb;

/** The room's user list, opened to @-mention someone in the chat. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOnlineUsersDialogFragmentTest {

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
        RxToolKit.removeSticky(this);
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        server.close();
    }

    @Test
    public void thePickedUserIsHandedToTheChatAndTheListCloses() {
        List<String> mentioned = new ArrayList<>();
        RxToolKit.forObject(VoiceEvent.SendAitPerson.class, this)
                .action((Action<VoiceEvent.SendAitPerson>) e -> mentioned.add(e.getMember().id)).register();
        String room = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"1\":{\"id\":\"u1\",\"name\":\"Bo\",\"position\":1}},\"locked_positions\":[],"
                + "\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        VoiceRoomActivity activity = VoiceQuitDialogTest.enter(socket, room);

        // The room's handler of the chat's "@" request, as its event subscription runs it.
        VoiceRoomActivity.onAitPerson(activity, new VoiceEvent.AitPerson());
        ShadowLooper.idleMainLooper();
        VoiceOnlineUsersDialogFragment online = (VoiceOnlineUsersDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(VoiceOnlineUsersDialogFragment.TAG);
        VoiceOnlineUsersFragment users = (VoiceOnlineUsersFragment) online.getChildFragmentManager().findFragmentByTag("VoiceOnlineUsersFragment");
        int bo = -1;
        for (int i = 0; i < users.displayedUsers.size(); i++) {
            if ("u1".equals(users.displayedUsers.get(i).id)) {
                bo = i;
            }
        }
        assertTrue(String.valueOf(users.displayedUsers), bo >= 0);
        RecyclerView list = users.requireView().findViewById(R.id.list_online_users);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(bo).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[u1]", mentioned.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VoiceOnlineUsersDialogFragment.TAG));
    }
}
