package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ralvero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.redpacket.service.RedpacketServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class SendRedPacketDialogFragmentTest {

    private static boolean refused(SendRedPacketDialogFragment dialog, String diamonds, String packets) {
        dialog.getDiamondNumEt().setText(diamonds);
        dialog.getPacketNumEt().setText(packets);
        return dialog.checkDiamondRange() || dialog.checkPacketRange();
    }

    @Test
    public void aPacketOutsideTheRoomsLimitsIsRefusedAndTheStepButtonsStopAtThem() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RedpacketServiceImpl service = new RedpacketServiceImpl();
            service.getRoomConfig();
            SendRedPacketDialogFragment dialog = service.createSendRedPacketDialog(null);
            dialog.showSafe(room.getSupportFragmentManager(), "send");
            ShadowLooper.idleMainLooper();
            assertEquals("50", dialog.getDiamondNumEt().getText().toString());
            // the form opens on the ordinary type, whose tab reads apart from the others
            assertNotEquals(((android.widget.TextView) dialog.requireView().findViewById(R.id.ordinary_red_packet_tv)).getCurrentTextColor(),
                    ((android.widget.TextView) dialog.requireView().findViewById(R.id.password_red_packet_tv)).getCurrentTextColor());

            assertTrue(refused(dialog, "40", "5"));
            assertTrue(refused(dialog, "2001", "5"));
            assertTrue(refused(dialog, "100", "201"));
            assertTrue(refused(dialog, "100", "4"));
            assertTrue(refused(dialog, "60", "100"));
            assertFalse(refused(dialog, "2000", "200"));
            assertFalse(refused(dialog, "50", "5"));

            dialog.getDiamondNumEt().setText("1990");
            dialog.requireView().findViewById(R.id.plus_diamond).performClick();
            dialog.requireView().findViewById(R.id.plus_diamond).performClick();
            assertEquals("2000", dialog.getDiamondNumEt().getText().toString());
            dialog.getPacketNumEt().setText("5");
            dialog.requireView().findViewById(R.id.minus_red_packet).performClick();
            assertEquals("5", dialog.getPacketNumEt().getText().toString());
        }
    }

    @Test
    public void tappingPlusOnAnEmptiedDiamondFieldStartsFromNothing() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RedpacketServiceImpl service = new RedpacketServiceImpl();
            service.getRoomConfig();
            SendRedPacketDialogFragment dialog = service.createSendRedPacketDialog(null);
            dialog.showSafe(room.getSupportFragmentManager(), "send");
            ShadowLooper.idleMainLooper();

            dialog.getDiamondNumEt().setText("");
            dialog.requireView().findViewById(R.id.plus_diamond).performClick();
            assertEquals("10", dialog.getDiamondNumEt().getText().toString());
        }
    }
}
