package cybemex.redpacket.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ralvero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.RedPacketResult;
import cybemex.redpacket.activity.RedPacketActivity;
import cybemex.redpacket.model.RedPacketInfoBean;
import cybemex.redpacket.service.RedpacketServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class RedPacketInfoDialogFragmentTest {

    @Test
    public void aPacketsGettersListWithTheLuckiestFirstAndAWinWaitsForTheDialogToClose() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"count\":10,\"left\":3,\"sender\":{\"name\":\"Ann\"},"
                + "\"getters\":[{\"id\":\"u1\",\"name\":\"Bo\",\"count\":2},{\"id\":\"u2\",\"name\":\"Cy\",\"count\":5}]}"))) {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RedpacketServiceImpl service = new RedpacketServiceImpl();
            service.getRoomConfig();
            RedPacketInfoDialogFragment info = service.createRedPacketInfoDialog(room, "p3", "", null);
            info.showSafe(room.getSupportFragmentManager(), "info");
            ShadowLooper.idleMainLooper();

            ListView getters = info.requireView().findViewById(R.id.history_info_lv);
            assertTrue(TestApiServer.until(() -> getters.getAdapter() != null && getters.getAdapter().getCount() == 2));
            assertEquals("Cy", ((RedPacketInfoBean.Getter) getters.getAdapter().getItem(0)).name);
            TestApiServer.Call call = api.next();
            assertEquals("GET /packet/info?packet_id=p3", call.method + " " + call.uri);

            RedPacketResult won = new RedPacketResult();
            won.packet_id = "p4";
            service.showRedPacketResult(room, "grabbed", "", "", won);
            ShadowLooper.idleMainLooper();
            assertEquals(null, shadowOf(room).getNextStartedActivity());
            info.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(RedPacketActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
