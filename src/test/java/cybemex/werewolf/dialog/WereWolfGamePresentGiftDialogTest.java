package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmelix.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.view.WereWolfGameBottomView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGamePresentGiftDialogTest {

    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r9\",\"locked_positions\":[],"
            + "\"config\":{\"type\":\"werewolf\",\"room_info\":{\"owner_id\":\"u0\"}},"
            + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},"
            + "\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"observers\":{}}}";

    @Test
    public void aPlayerPicksAnotherPlayerToOpenTheGiftScreenForThem() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setContentView(R.layout.layout_werewolf_activity_game);
            WereWolfRoomContext context = new WereWolfRoomContext(activity,
                    (ViewGroup) activity.findViewById(R.id.id_werewolf_game_root), JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
            new WereWolfGameBottomView(context);

            activity.findViewById(R.id.id_werewolf_game_sendgift).performClick();
            WereWolfGamePresentGiftDialog dialog = (WereWolfGamePresentGiftDialog) ShadowDialog.getLatestDialog();
            ListView members = dialog.findViewById(R.id.sytarex_friend);
            members.measure(0, 0);
            members.layout(0, 0, 1080, 1920);
            members.performItemClick(members.getChildAt(0), 0, 0);

            assertFalse(dialog.isShowing());
            Intent gifts = shadowOf(activity).getNextStartedActivity();
            assertEquals(ExhibitionsActivity.class.getName(), gifts.getComponent().getClassName());
            assertEquals(1, gifts.getIntExtra("USER_POSITION", -1));
            assertEquals("werewolf", gifts.getStringExtra("ROOM_TYPE"));
            context.destroy();
        }
    }
}
