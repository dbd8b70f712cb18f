package cybemex.werewolf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;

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
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
import org.junit.After;
import cybemex.werewolf.dialog.WerewolfKickOutDialog;

@RunWith(RobolectricTestRunner.class)
public class WereWolfOnlineMembersFragmentTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    /** u1 holds the deed and the master seat; Ann plays, Cy watches. */
    @Test
    public void theMasterKicksAnObserverFromTheMemberListAndBlocksThem() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.open(room, 0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":1}}", "{\"4\":{\"id\":\"u7\",\"name\":\"Cy\",\"position\":4,\"is_observer\":true}}",
                    "{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u1\"}}");

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(R.id.id_werewolf_room_members_container));
            ShadowLooper.idleMainLooper();
            RecyclerView members = game.findViewById(com.R.id.list_online_members);
            assertEquals(3, members.getAdapter().getItemCount());
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            View observerRow = members.findViewHolderForAdapterPosition(2).itemView;
            View kick = observerRow.findViewById(com.R.id.btn_kick_out);
            assertEquals(View.VISIBLE, kick.getVisibility());
            kick.performClick();

            WerewolfKickOutDialog dialog = (WerewolfKickOutDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.cb_kick_and_block)).setChecked(true);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());
            assertEquals("{\"position\":4,\"id\":\"u7\",\"block\":1}", room.sent("kick_out").toString());
        }
    }
}
