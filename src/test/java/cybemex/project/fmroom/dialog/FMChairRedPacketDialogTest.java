package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;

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
import cybemex.project.common.functionbox.helper.FMBoxHelper;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;
import unnamed.DispatchAction;

/**
 * A listener of an FM room opens the card of a red packet's grabber who is not in the room, as
 * the red packet dialog's profile action does, and asks to be friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FMChairRedPacketDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private TestApiServer api;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/user/info")
                ? "{\"id\":\"g7\",\"name\":\"Dee\",\"uid\":99,\"sex\":2,\"is_friend\":false,\"game\":{\"level\":3}}" : "{}"));
        FMRoomActivityTest.enterFmRoom(socket);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
        api.close();
    }

    @Test
    public void aGrabbersCardAsksToBeFriends() throws Exception {
        // the profile action that FMBoxHelper hands the red packet dialog
        new DispatchAction(new FMBoxHelper(activity), 16).func("g7");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof FMChairRedPacketDialog);
        // the card's buttons act once the grabber's profile has come
        TextView id = card.findViewById(R.id.tv_user_id);
        assertTrue(TestApiServer.until(() -> "ID:99".contentEquals(id.getText())));
        View addFriend = card.findViewById(R.id.btn_add_friend);
        assertEquals(View.VISIBLE, addFriend.getVisibility());
        api.calls.clear();

        addFriend.performClick();
        TestApiServer.Call call = api.next();
        assertEquals("/friend/add", call.uri);
        assertEquals("g7", new JSONObject(call.body).getString("friend_id"));
        assertTrue(TestApiServer.until(() -> !card.isShowing()));
    }
}
