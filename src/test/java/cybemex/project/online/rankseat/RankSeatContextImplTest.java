package cybemex.project.online.rankseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.online.DataPositionObserver;
import cybemex.project.online.bean.ApplySeatUserBean;

@RunWith(RobolectricTestRunner.class)
public class RankSeatContextImplTest {

    private volatile String answer = TestApiServer.ok("{}");
    private TestApiServer api;
    private final RecordingRankSeatService service = new RecordingRankSeatService();

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> answer);
        GlobalUserState.getGlobalState().setUserId("me");
    }

    @After
    public void tearDown() {
        api.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startFetchesTheQueueAndPlacesSelfInIt() throws Exception {
        answer = TestApiServer.ok(new JSONObject().put("wait_seat_list",
                new JSONArray().put(RecordingRankSeatService.user("a", "Ann")).put(RecordingRankSeatService.user("me", "Me"))).toString());
        RankSeatContextImpl context = new RankSeatContextImpl(service);
        await(() -> context.getLiveData().getValue().size() == 2);

        assertEquals("/room/getWaitSeat?room_id=r1&password=pw", api.next().uri);
        assertEquals("Ann", context.getLiveData().getValue().get(0).getName());
        assertEquals(Integer.valueOf(1), context.getSeatIndex());
        assertTrue(context.isApplying());
    }

    @Test
    public void socketEventsAddRemoveAndClearTheQueueAndTellObservers() throws Exception {
        RankSeatContextImpl context = new RankSeatContextImpl(service);
        api.next();
        List<String> seen = new ArrayList<>();
        context.addInnerObserver(new DataPositionObserver.InnerObserver<ApplySeatUserBean>() {
            public void onApplyAdded(ApplySeatUserBean user) { seen.add("added " + user.getId()); }
            public void onApplyRemoved(ApplySeatUserBean user) { seen.add("removed " + user.getId()); }
            public void onClear() { seen.add("clear"); }
            public void onUpdated() { seen.add("updated"); }
        });

        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("a", "Ann"));
        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("a", "Ann"));
        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("b", "Ben"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, context.getLiveData().getValue().size());
        assertNull(context.getSeatIndex());

        service.socket.receive("cancel_wait_seat", "a");
        service.socket.receive("handle_wait_seat", "x");
        ShadowLooper.idleMainLooper();
        assertEquals("b", context.getLiveData().getValue().get(0).getId());
        service.socket.receive("handle_wait_seat", "b");
        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("me", "Me"));
        ShadowLooper.idleMainLooper();
        assertTrue(context.isApplying());

        service.socket.receive("clear_wait_seat", new JSONObject());
        ShadowLooper.idleMainLooper();
        assertTrue(context.getLiveData().getValue().isEmpty());
        assertFalse(context.isApplying());
        assertEquals("[added a, added b, removed a, removed b, added me, updated]", seen.toString());
    }

    @Test
    public void managerActionsAcceptOrRefuseUnlessGoingUpIsIntercepted() throws Exception {
        RankSeatContextImpl context = new RankSeatContextImpl(service);
        context.onUserMangerAction("a", "", "Ann", "user_list", true, false, 1, 0);
        service.intercept = true;
        context.onUserMangerAction("b", "", "Ben", "user_list", true, false, 1, 0);
        context.onUserMangerAction("c", "", "Cid", "user_list", false, false, 1, 0);
        assertEquals("[handle_wait_seat {\"id\":\"a\",\"accept\":true}, handle_wait_seat {\"id\":\"c\",\"accept\":false}]",
                service.socket.sent.toString());
    }
}
