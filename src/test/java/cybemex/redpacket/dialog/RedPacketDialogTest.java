package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.functionbox.helper.FMBoxHelper;
import cybemex.project.common.service.IRedPacketService;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.online.RecordingSocketContext;
import cybemex.redpacket.IRedPacketContext;
import cybemex.werewolf.dialog.WereWolfSaveDialogTest;
import unnamed.DispatchAction;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    /** The room's red packet dialog, as the room's function box opens it once the room's limits are loaded. */
    static RedPacketDialog open(TestApiServer api) throws Exception {
        IRedPacketService service = RedPacketServiceHelper.getRedPacketService();
        service.receiveRedPacket(30_000, "r3", "Room", "me");
        assertTrue(TestApiServer.until(() -> ((IRedPacketContext) service).getRoomConfig().redPacketConfig.red_packet.min_money == 100));
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        service.createRedPacketDialog(room, new DispatchAction(new FMBoxHelper(room), 16)).show();
        return (RedPacketDialog) ShadowDialog.getLatestDialog();
    }

    static final String LIMITS = "{\"red_packet\":{\"min_money\":100,\"max_money\":5000,\"min_user\":3,\"max_user\":50}}";

    @After
    public void tearDown() {
        RedPacketServiceHelper.getRedPacketService().closeRedPacketDialogs();
        MainApplication.instance.getRoomSocketEngine().clearContexts();
    }

    @Test
    public void aPacketWithinTheRoomsLimitsIsSentWithTheDefaultWish() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(LIMITS))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            RedPacketDialog dialog = open(api);
            EditText diamonds = dialog.findViewById(com.ralvero.R.id.input_text_diamond_num_et);
            EditText packets = dialog.findViewById(com.ralvero.R.id.input_text_packet_num_et);
            assertEquals("100", diamonds.getText().toString());
            assertEquals("3", packets.getText().toString());

            packets.setText("200");
            dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
            assertTrue(dialog.isShowing());
            assertFalse(((TextView) dialog.findViewById(com.ralvero.R.id.tips2)).getText().toString().isEmpty());

            dialog.findViewById(com.ralvero.R.id.plus_diamond).performClick();
            packets.setText("5");
            dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
            assertFalse(dialog.isShowing());
            String wish = dialog.getContext().getString(com.ralvero.R.string.str_red_packet_wish_default);
            assertEquals(List.of("send_packet {\"count\":5,\"ammount\":110,\"title\":\"" + wish + "\",\"special_type\":\"\"}"), socket.sent);
        }
    }

    @Test
    public void aWishTypedWordByWordKeepsTheSpaceBetweenTheWords() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(LIMITS))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            RedPacketDialog dialog = open(api);
            EditText wish = dialog.findViewById(com.ralvero.R.id.input_redpacket_text);
            wish.setText("good");
            wish.append(" ");
            wish.append("luck");
            dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of("send_packet {\"count\":3,\"ammount\":100,\"title\":\"good luck\",\"special_type\":\"\"}"), socket.sent);
        }
    }
}
