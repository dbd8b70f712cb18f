package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;
import com.nornedex.GlobalUserState;

import java.util.List;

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
import cybemex.werewolf.view.WereWolfGameTitleView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfUserDetailRedPacketDialogTest {

    /** "me" holds the deed and the master seat of a room whose master may kick; Ann sits at seat 2. */
    private static final String ROOM = "{\"position\":0,\"room\":{\"room_id\":\"r9\",\"title\":\"Night\","
            + "\"locked_positions\":[],\"config\":{\"type\":\"werewolf\",\"master_can_kick\":true,\"room_info\":{\"owner_id\":\"me\"}},"
            + "\"users\":{\"0\":{\"id\":\"me\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
            + "\"1\":{\"id\":\"u1\",\"name\":\"Ann\",\"position\":1}},\"observers\":{}}}";

    @Test
    public void theMasterAddsAPlayerAsFriendAndKicksThemOutWithABlock() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/user/info")
                ? "{\"id\":\"u1\",\"name\":\"Ann\",\"is_friend\":false,\"game\":{\"level\":3,\"win\":2,\"lose\":1}}" : "{}"))) {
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
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            members.findViewHolderForAdapterPosition(1).itemView.performClick();

            WereWolfUserDetailRedPacketDialog detail = (WereWolfUserDetailRedPacketDialog) ShadowDialog.getLatestDialog();
            TextView wins = detail.findViewById(R.id.wins);
            assertTrue(TestApiServer.until(() -> "2".contentEquals(wins.getText())));
            View kick = detail.findViewById(R.id.id_werewolf_kick_out_button);
            assertEquals(View.VISIBLE, kick.getVisibility());
            detail.findViewById(R.id.user_add_page).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add") && call.body.contains("\"u1\""))));

            kick.performClick();
            WerewolfKickOutDialog confirm = (WerewolfKickOutDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) confirm.findViewById(R.id.cb_kick_and_block)).setChecked(true);
            confirm.getTwoButtonRight().performClick();
            assertFalse(confirm.isShowing());
            assertEquals(List.of("kick_out {\"position\":1,\"id\":\"u1\",\"block\":1}"), WereWolfSaveDialogTest.sent(socket, "kick_out"));
            context.destroy();
        }
    }
}
