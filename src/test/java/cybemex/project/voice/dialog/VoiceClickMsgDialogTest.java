package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.voice.config.VoiceRoomConfig;

/** The card the master gets on clicking a user's chat message in a video room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceClickMsgDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> call.uri.equals("/user/info")
                ? TestApiServer.ok("{\"id\":\"u2\",\"name\":\"Bo\",\"uid\":77,\"sex\":1,\"popular\":5,\"game\":{\"level\":3},\"is_friend\":false}")
                : TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        MainApplication.instance.getRoomSocketEngine().contexts.put("voice", socket);
        MainApplication.instance.getRoomSocketEngine().currentToken = "voice";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("voice");
        VoiceRoomConfig.clearConfig();
        api.close();
    }

    private VoiceClickMsgDialog card() throws Exception {
        EnterRoomResult.EnterRoomUserItem user = new EnterRoomResult.EnterRoomUserItem();
        user.id = "u2";
        user.name = "Bo";
        user.position = 3;
        VoiceClickMsgDialog dialog = new VoiceClickMsgDialog(activity, user, "u2");
        dialog.show();
        return dialog;
    }

    @Test
    public void theLoadedCardSendsAFriendRequest() throws Exception {
        VoiceClickMsgDialog dialog = card();
        TextView level = dialog.findViewById(R.id.voice_user_level);
        assertTrue(TestApiServer.until(() -> level.getText().length() > 0));
        View add = dialog.findViewById(R.id.btn_add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertFalse(dialog.isShowing());
        TestApiServer.Call call = api.next();
        while (!call.uri.equals("/friend/add")) {
            call = api.next();
        }
        assertEquals("u2", new JSONObject(call.body).getString("friend_id"));
    }

    @Test
    public void kickOutGoesThroughTheRemoveDialog() throws Exception {
        VoiceClickMsgDialog dialog = card();
        dialog.findViewById(R.id.btn_add_black).performClick();
        assertFalse(dialog.isShowing());
        Dialog remove = ShadowDialog.getLatestDialog();
        assertTrue(remove instanceof VoiceBlackDialog);
        remove.findViewById(R.id.btn_sure).performClick();
        assertEquals("[kick_out {\"uid\":\"u2\"}]", socket.sent.toString());
    }
}
