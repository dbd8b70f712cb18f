package cybemex.project.spyroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
import cybemex.project.spyroom.SpyRoomActivity;

/** The spy room's master opens a player's card from the player's seat and kicks the player out. */
@RunWith(RobolectricTestRunner.class)
public class SpyRoomPlayerDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private ActivityController<SpyRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        room = new TestRoomSocketServer("");
        api = new TestApiServer(call -> call.uri.startsWith("/user/info")
                ? TestApiServer.ok("{\"id\":\"u2\",\"name\":\"Cid\",\"uid\":77,\"sex\":1,\"is_friend\":false,\"game\":{\"level\":3}}") : room.api(call));
        screen = SpyRoomLeaveDialogTest.enterAsMaster(room);
    }

    @After
    public void tearDown() throws Exception {
        // the room screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        api.close();
        room.close();
    }

    @Test
    public void theMasterKicksAPlayerOutFromTheCard() throws Exception {
        SpyRoomActivity activity = screen.get();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.spy_player_1).findViewById(R.id.iv_spy_room_player_head));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof SpyRoomPlayerDialog);
        View kick = card.findViewById(R.id.btn_spy_room_kick_out1);
        // the card's buttons act once the player's profile has come
        assertTrue(TestApiServer.until(kick::hasOnClickListeners));
        assertEquals(View.VISIBLE, kick.getVisibility());

        kick.performClick();
        assertEquals("{\"uid\":\"u2\"}", room.sent("kick_out").toString());
        assertFalse(card.isShowing());
    }

    /** A round's vote so far, as the master watches from the audience: the voted seat shows its voter. */
    @Test
    public void aRoundsVotesShowOnTheVotedSeatWhileTheMasterWatches() throws Exception {
        SpyRoomActivity activity = screen.get();
        room.push("join", new JSONObject("{\"user\":{\"id\":\"u3\",\"name\":\"Dan\",\"position\":2}}"));
        room.push("down_seat", new JSONObject("{\"user_id\":\"u1\",\"dest_position\":20}"));
        room.push("vote_result", new JSONObject("{\"type\":\"death\",\"finished\":false,\"vote_info\":{\"1\":[2]}}"));

        ViewGroup votes = activity.findViewById(R.id.spy_player_1).findViewById(R.id.ll_spy_room_vote_num_layout);
        assertTrue(TestApiServer.until(() -> votes.getChildCount() == 1));
        assertEquals("3", ((TextView) votes.getChildAt(0).findViewById(R.id.tv_spy_room_item_vote_position)).getText().toString());
    }
}
