package cybemex.redpacket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.redpacket.activity.RedPacketActivity;

@RunWith(RobolectricTestRunner.class)
public class RedpacketServiceImplTest {

    @Test
    public void aRoomsPacketLimitsAreLoadedAndAWonPacketOpensItsScreen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"red_packet\":{\"min_money\":100,\"max_money\":5000,\"min_user\":3,\"max_user\":50,\"msgkeyCopy\":true}}"))) {
            RedpacketServiceImpl service = new RedpacketServiceImpl();
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            assertNull(service.createSendRedPacketDialog(null));

            service.receiveRedPacket(30_000, "r3", "Room", "me");
            assertTrue(TestApiServer.until(() -> service.getRoomConfig().redPacketConfig.red_packet.min_money == 100));
            assertEquals(50, service.getRoomConfig().redPacketConfig.red_packet.max_user);
            TestApiServer.Call call = api.next();
            assertEquals("POST /config/audio_v2", call.method + " " + call.uri);
            assertEquals("{\"room_id\":\"r3\"}", call.body);

            RedPacketResult won = new RedPacketResult();
            won.packet_id = "p8";
            won.sender = "u2";
            won.msgkey = "k";
            service.showRedPacketResult(room, "grabbed", "", "", won);
            Intent screen = shadowOf(room).getNextStartedActivity();
            assertEquals(RedPacketActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals("p8", IntentDataHelper.getRedPacketInfo(screen).getId());
            assertEquals("k", IntentDataHelper.getRedPacketInfo(screen).getWord());

            service.closeRedPacketDialogs();
            assertEquals("", service.getPacketId());
        }
    }
}
