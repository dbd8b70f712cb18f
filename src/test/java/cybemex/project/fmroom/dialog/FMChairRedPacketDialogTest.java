package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.functionbox.helper.FMBoxHelper;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import unnamed.DispatchAction;

/**
 * A listener of an FM room, entered as the user enters it, opens the card of a red packet's
 * grabber who is not in the room, as the red packet dialog's profile action (FMBoxHelper's
 * DispatchAction 16) does, and asks to be friends. Nothing in the FM room opens that red packet
 * dialog in the first commit: only FMBoxHelper.sendRedPacket does, called by FunctionBoxManager.bonus,
 * which only RedPacketAction calls; only the voice rooms' views hold one, and there the box helper
 * is VoiceBoxHelper. The FM room's own red packet control (FmRedPacketAction) opens the send dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FMChairRedPacketDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        room = new TestRoomSocketServer("");
        api = new TestApiServer(call -> call.uri.startsWith("/user/info")
                ? TestApiServer.ok("{\"id\":\"g7\",\"name\":\"Dee\",\"uid\":99,\"sex\":2,\"is_friend\":false,\"game\":{\"level\":3}}") : room.api(call));
        screen = FMRoomActivityTest.enterFmRoom(room);
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        room.close();
        api.close();
    }

    @Test
    public void aGrabbersCardAsksToBeFriends() throws Exception {
        // the profile action that FMBoxHelper hands the red packet dialog
        new DispatchAction(new FMBoxHelper(screen.get()), 16).func("g7");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof FMChairRedPacketDialog);
        // the card's buttons act once the grabber's profile has come
        TextView id = card.findViewById(R.id.tv_user_id);
        assertTrue(TestApiServer.until(() -> "ID:99".contentEquals(id.getText())));
        View addFriend = card.findViewById(R.id.btn_add_friend);
        assertEquals(View.VISIBLE, addFriend.getVisibility());
        api.calls.clear();

        addFriend.performClick();
        TestApiServer.Call call = api.next("/friend/add");
        assertEquals("g7", new JSONObject(call.body).getString("friend_id"));
        assertTrue(TestApiServer.until(() -> !card.isShowing()));
    }
}
