package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.calmelix.R;
import com.nornedex.GlobalUserState;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.view.WereWolfGameTitleView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfMasterManageDialogTest {

    /** The deed holder is "me", seated at 2, while Ann holds the master seat. */
    private static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r9\",\"title\":\"Night\","
            + "\"locked_positions\":[],\"config\":{\"type\":\"werewolf\",\"room_info\":{\"owner_id\":\"me\"}},"
            + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
            + "\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"observers\":{}}}";

    private TestApiServer api;
    private RecordingSocketContext socket;
    private WereWolfRoomContext context;
    private View title;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("me");
        socket = WereWolfSaveDialogTest.recordRoomSocket();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new WereWolfRoomContext(activity, new FrameLayout(activity),
                JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
        title = LayoutInflater.from(activity).inflate(R.layout.layout_werewolf_activity_game, null);
        new WereWolfGameTitleView(context, title);
    }

    @After
    public void tearDown() {
        context.destroy();
        api.close();
    }

    private WereWolfMasterManageDialog openManage() {
        title.findViewById(R.id.id_werewolf_game_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof WereWolfMasterManageDialog);
        return (WereWolfMasterManageDialog) dialog;
    }

    @Test
    public void theDeedHolderAsksForTheMasterSeat() {
        WereWolfMasterManageDialog manage = openManage();
        manage.findViewById(R.id.be_master).performClick();
        assertFalse(manage.isShowing());
        assertEquals(List.of("request_master"), WereWolfSaveDialogTest.sent(socket, "request_master"));
    }

    @Test
    public void theDeedHolderHandsTheDeedToAnotherPlayer() {
        openManage().findViewById(R.id.change_deed).performClick();
        WereWolfDeedDialog deed = (WereWolfDeedDialog) ShadowDialog.getLatestDialog();
        Spinner members = deed.findViewById(R.id.spinner_deed);
        assertEquals(1, members.getCount());
        assertEquals("u0", ((WereWolfObserverMember) members.getItemAtPosition(0)).memberId);
        deed.getTwoButtonRight().performClick();
        assertFalse(deed.isShowing());
        assertEquals(List.of("handover_creator {\"user_id\":\"u0\"}"), WereWolfSaveDialogTest.sent(socket, "handover_creator"));
    }
}
