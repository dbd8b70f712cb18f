package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.calmelix.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.model.WereWolfObserverMember;

@RunWith(RobolectricTestRunner.class)
public class WereWolfMasterManageDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private WereWolfGameActivity game;

    /** The deed holder u1 sits at 1, while Ann holds the master seat. */
    @Before
    public void setUp() throws Exception {
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        game = WereWolfRoomPasswordDialogTest.open(room, 1, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":1}}", "{}", "{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u1\"}}");
    }

    @After
    public void tearDown() throws Exception {
        WereWolfRoomPasswordDialogTest.leave();
        api.close();
        room.close();
    }

    private WereWolfMasterManageDialog openManage() {
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(game.findViewById(R.id.id_werewolf_game_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof WereWolfMasterManageDialog);
        return (WereWolfMasterManageDialog) dialog;
    }

    @Test
    public void theDeedHolderAsksForTheMasterSeat() throws Exception {
        WereWolfMasterManageDialog manage = openManage();
        manage.findViewById(R.id.be_master).performClick();
        assertFalse(manage.isShowing());
        room.sent("request_master");
        assertEquals(List.of("request_master"), WereWolfSaveDialogTest.sent(room, "request_master"));
    }

    @Test
    public void theDeedHolderHandsTheDeedToAnotherPlayer() throws Exception {
        openManage().findViewById(R.id.change_deed).performClick();
        WereWolfDeedDialog deed = (WereWolfDeedDialog) ShadowDialog.getLatestDialog();
        Spinner members = deed.findViewById(R.id.spinner_deed);
        assertEquals(1, members.getCount());
        assertEquals("u0", ((WereWolfObserverMember) members.getItemAtPosition(0)).memberId);
        deed.getTwoButtonRight().performClick();
        assertFalse(deed.isShowing());
        assertEquals("{\"user_id\":\"u0\"}", room.sent("handover_creator").toString());
    }
}
