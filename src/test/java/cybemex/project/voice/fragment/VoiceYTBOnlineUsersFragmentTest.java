package cybemex.project.voice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.functionbox.action.LiveVideoOnAirInvitationAction;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;

/** The live voice room's list of online users, opened to invite one of them to go live. */
@RunWith(RobolectricTestRunner.class)
public class VoiceYTBOnlineUsersFragmentTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer server;
    private ActivityController<VoiceSlideActivity> screen;
    private VoiceSlideActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        TestRooms.openGlEs2();
        GlobalUserState.getGlobalState().setUserId("me");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice-token", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice-token";
        String room = "{\"position\":0,\"room\":{\"room_id\":\"r1\",\"title\":\"Night talk\",\"type\":\"audio\",\"child_type\":\"voice\",\"users\":{"
                + "\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true},\"3\":{\"id\":\"u3\",\"name\":\"Ann\",\"position\":3}},\"locked_positions\":[],"
                + "\"config\":{\"type\":\"audio\",\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"seat_d_s\":\"default_empty\",\"right\":{}}}}}";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceSlideActivity.Launch(launcher, "audio", "", new VoiceToRoomBridgeBean(GsonParser.getGson().fromJson(room, EnterRoomResult.class), false, "key", "test"));
        screen = Robolectric.buildActivity(VoiceSlideActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        activity = screen.get();
        ShadowLooper.idleMainLooper();
        socket.sent.clear();
    }

    @After
    public void tearDown() {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice-token");
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    @Test
    public void theMasterInvitesAnOnlineUserToGoLive() {
        new LiveVideoOnAirInvitationAction(null).performAction();
        ShadowLooper.idleMainLooper();
        VoiceYTBOnlineUsersDialogFragment dialog = (VoiceYTBOnlineUsersDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VoiceYTBOnlineUsersDialogFragment.TAG);
        assertNotNull(dialog);
        RecyclerView list = dialog.getDialog().findViewById(R.id.list_online_users);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[game_action {\"type\":\"interactive_live\",\"action\":\"il_invite\",\"data\":{\"user_id\":\"u3\"}}]", socket.sent.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VoiceYTBOnlineUsersDialogFragment.TAG));
    }
}
