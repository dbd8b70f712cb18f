package cybemex.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exception.NetWorkException;
import cybemex.redpacket.model.RedPacketHttpGrabBean;

@RunWith(RobolectricTestRunner.class)
public class RedPacketApiManagerTest {

    @Test
    public void grabbingAPacketPostsItsRoomAndIdAndParsesTheWin() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"get\":88,\"title\":\"Lucky\",\"sender\":{\"name\":\"Ann\"}}"))) {
            RedPacketApiManager.grabPacket("", "p1", (ex, result) -> { throw new AssertionError("sent without a room"); });
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            RedPacketApiManager.grabPacket("r5", "p1", (ex, result) -> answer.complete(new Object[]{ex, result}));
            Object[] got = answer.get(5, TimeUnit.SECONDS);
            assertNull(got[0]);
            RedPacketHttpGrabBean bean = (RedPacketHttpGrabBean) got[1];
            assertEquals(88, bean.get);
            assertEquals("Ann", bean.sender.name);
            assertEquals(1, api.calls.size());
            TestApiServer.Call call = api.next();
            assertEquals("POST /packet/grab?room_id=r5&packet_id=p1", call.method + " " + call.uri);
        }
    }

    @Test
    public void packetInfoThatDoesNotParseIsANetworkError() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"count\":\"many\"}"))) {
            CompletableFuture<Object[]> answer = new CompletableFuture<>();
            RedPacketApiManager.getPacketInfo((ex, result) -> answer.complete(new Object[]{ex, result}), "p9");
            Object[] got = answer.get(5, TimeUnit.SECONDS);
            assertTrue(got[0] instanceof NetWorkException);
            assertNull(got[1]);
            TestApiServer.Call call = api.next();
            assertEquals("GET /packet/info?packet_id=p9", call.method + " " + call.uri);
        }
    }
}
