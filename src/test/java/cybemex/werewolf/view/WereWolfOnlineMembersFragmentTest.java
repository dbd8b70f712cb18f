package cybemex.werewolf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfSaveDialogTest;
import cybemex.werewolf.dialog.WerewolfKickOutDialog;

@RunWith(RobolectricTestRunner.class)
public class WereWolfOnlineMembersFragmentTest {

    /** "me" holds the deed and the master seat; Cy watches. */
    private static final String ROOM = "{\"position\":0,\"room\":{\"room_id\":\"r9\",\"title\":\"Night\","
            + "\"locked_positions\":[],\"config\":{\"type\":\"werewolf\",\"room_info\":{\"owner_id\":\"me\"}},"
            + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
            + "\"1\":{\"id\":\"u1\",\"name\":\"Ann\",\"position\":1}},"
            + "\"observers\":{\"4\":{\"id\":\"u7\",\"name\":\"Cy\",\"position\":4,\"is_observer\":true}}}}";

    @Test
    public void theMasterKicksAnObserverFromTheMemberListAndBlocksThem() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.setContentView(R.layout.layout_werewolf_activity_game);
            View title = activity.findViewById(android.R.id.content);
            WereWolfRoomContext context = new WereWolfRoomContext(activity, new FrameLayout(activity),
                    JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
            new WereWolfGameTitleView(context, title);

            title.findViewById(R.id.id_werewolf_room_members_container).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView members = activity.findViewById(com.R.id.list_online_members);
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
            assertTrue(socket.sent.toString(), socket.sent.contains("kick_out {\"position\":4,\"id\":\"u7\",\"block\":1}"));
            context.destroy();
        }
    }
}
