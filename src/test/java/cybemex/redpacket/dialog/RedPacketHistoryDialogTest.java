package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.service.RedPacketServiceHelper;

@RunWith(RobolectricTestRunner.class)
public class RedPacketHistoryDialogTest {

    @After
    public void tearDown() {
        RedPacketServiceHelper.getRedPacketService().closeRedPacketDialogs();
    }

    @Test
    public void theRoomsPacketsAreListedAndAFinishedOneOpensItsDetails() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/packet/all")
                ? "{\"pages\":1,\"page\":1,\"packages\":[{\"_id\":\"p1\",\"count\":5,\"left\":2,\"status\":\"expired\",\"sender\":{\"id\":\"u2\",\"name\":\"Al\"}}]}"
                : call.uri.startsWith("/packet/info") ? "{}" : RedPacketDialogTest.LIMITS))) {
            RedPacketDialog packet = RedPacketDialogTest.open(api);
            packet.findViewById(com.ralvero.R.id.red_packet_history).performClick();
            RedPacketHistoryDialog history = (RedPacketHistoryDialog) ShadowDialog.getLatestDialog();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/packet/all"))));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.matches("/packet/all\\?.*room_id=r3.*") && call.uri.contains("page=1") && call.uri.contains("limit=20")));
            ListView list = history.findViewById(com.ralvero.R.id.history_list);
            assertTrue(TestApiServer.until(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() == 1;
            }));

            list.getChildAt(0).findViewById(com.ralvero.R.id.packet_status).performClick();
            assertFalse(history.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof RedPacketInfoDialog);
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/packet/info?packet_id=p1"))));
        }
    }
}
