package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.dialog.WereWolfSaveDialogTest;

@RunWith(RobolectricTestRunner.class)
public class RedPacketWordDialogTest {

    @After
    public void tearDown() {
        RedPacketServiceHelper.getRedPacketService().closeRedPacketDialogs();
        MainApplication.instance.getRoomSocketEngine().clearContexts();
    }

    @Test
    public void aPasswordPacketNeedsItsWordAndSendsItCutToTenCharacters() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(RedPacketDialogTest.LIMITS))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            RedPacketDialog packet = RedPacketDialogTest.open(api);
            packet.findViewById(com.ralvero.R.id.red_packet_word).performClick();
            assertFalse(packet.isShowing());
            RedPacketWordDialog dialog = (RedPacketWordDialog) ShadowDialog.getLatestDialog();

            dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(List.of(), socket.sent);

            ((EditText) dialog.findViewById(com.ralvero.R.id.input_redpacket_text)).setText("open sesame now");
            assertTrue(TestApiServer.until(() -> {
                dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
                return !dialog.isShowing();
            }));
            assertEquals(List.of("send_packet {\"count\":3,\"ammount\":100,\"packet_type\":\"msgkey\",\"msgkey\":\"open sesam\",\"special_type\":\"\"}"), socket.sent);
        }
    }

    @Test
    public void aWishWhoseTenthCharacterIsASpaceIsSentWithoutIt() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(RedPacketDialogTest.LIMITS))) {
            RecordingSocketContext socket = WereWolfSaveDialogTest.recordRoomSocket();
            RedPacketDialog packet = RedPacketDialogTest.open(api);
            packet.findViewById(com.ralvero.R.id.red_packet_word).performClick();
            RedPacketWordDialog dialog = (RedPacketWordDialog) ShadowDialog.getLatestDialog();

            ((EditText) dialog.findViewById(com.ralvero.R.id.input_redpacket_text)).setText("good luck to you");
            assertTrue(TestApiServer.until(() -> {
                dialog.findViewById(com.ralvero.R.id.btn_send).performClick();
                return !dialog.isShowing();
            }));
            assertEquals(List.of("send_packet {\"count\":3,\"ammount\":100,\"packet_type\":\"msgkey\",\"msgkey\":\"good luck\",\"special_type\":\"\"}"), socket.sent);
        }
    }
}
