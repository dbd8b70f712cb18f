package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class WereWolfUserDetailRedPacketDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    /** u1 holds the deed and the master seat of a room whose master may kick; Ann sits at seat 1. */
    @Test
    public void theMasterAddsAPlayerAsFriendAndKicksThemOutWithABlock() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/user/info")
                     ? TestApiServer.ok("{\"id\":\"u2\",\"name\":\"Ann\",\"is_friend\":false,\"game\":{\"level\":3,\"win\":2,\"lose\":1}}") : room.api(call))) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.open(room, 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":1}}", "{}",
                    "{\"type\":\"simple\",\"master_can_kick\":true,\"room_info\":{\"player_count\":6,\"owner_id\":\"u1\"}}");
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(R.id.id_werewolf_room_members_container));
            ShadowLooper.idleMainLooper();
            RecyclerView members = game.findViewById(com.R.id.list_online_members);
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            members.findViewHolderForAdapterPosition(1).itemView.performClick();

            WereWolfUserDetailRedPacketDialog detail = (WereWolfUserDetailRedPacketDialog) ShadowDialog.getLatestDialog();
            TextView wins = detail.findViewById(R.id.wins);
            assertTrue(TestApiServer.until(() -> "2".contentEquals(wins.getText())));
            View kick = detail.findViewById(R.id.id_werewolf_kick_out_button);
            assertEquals(View.VISIBLE, kick.getVisibility());
            detail.findViewById(R.id.user_add_page).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add") && call.body.contains("\"u2\""))));

            kick.performClick();
            WerewolfKickOutDialog confirm = (WerewolfKickOutDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) confirm.findViewById(R.id.cb_kick_and_block)).setChecked(true);
            confirm.getTwoButtonRight().performClick();
            assertFalse(confirm.isShowing());
            assertEquals("{\"position\":1,\"id\":\"u2\",\"block\":1}", room.sent("kick_out").toString());
        }
    }
}
