package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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

    @Test
    public void aLaterPageWithoutDataIsAskedForAgainOnTheNextScroll() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/packet/all") ? (call.uri.contains("page=1")
                ? "{\"pages\":2,\"page\":1,\"packages\":[{\"_id\":\"p1\",\"count\":5,\"left\":2,\"status\":\"expired\",\"sender\":{\"id\":\"u2\",\"name\":\"Al\"}}]}" : "null")
                : RedPacketDialogTest.LIMITS))) {
            RedPacketDialogTest.open(api).findViewById(com.ralvero.R.id.red_packet_history).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(com.ralvero.R.id.history_list);
            assertTrue(TestApiServer.until(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() == 1;
            }));
            for (int twice = 1; twice <= 2; twice++) { // the user drags the list up at its end: page 2 is asked for, again after an answer without data
                long down = SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 500, list.getChildAt(0).getHeight() / 2f - 30 * i, 0));
                    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                }
                int asked = twice;
                assertTrue(TestApiServer.until(() -> api.calls.stream().filter(call -> call.uri.contains("page=2")).count() == asked));
            }
        }
    }
}
