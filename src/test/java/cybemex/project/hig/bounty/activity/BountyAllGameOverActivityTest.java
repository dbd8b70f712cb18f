package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.R;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.bounty.action.BountyAllGameOverBean;
import cybemex.project.hig.bounty.context.BountyContextImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BountyAllGameOverActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("u1");
    }

    @After
    public void tearDown() {
        api.close();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    private static BountyAllGameOverActivity open(String winnerId, String runnerUpId) {
        EnterRoomResult result = GsonParser.getGson().fromJson("{\"position\":1,\"room\":{\"room_id\":\"b1\",\"type\":\"sud_high\","
                + "\"users\":{},\"observers\":{},\"locked_positions\":[],\"config\":{\"room_info\":{}}}}", EnterRoomResult.class);
        BountyAllGameOverBean bean = GsonParser.getGson().fromJson("{\"name\":\"Cup\",\"winnerItem\":{\"id\":\"" + winnerId
                + "\",\"name\":\"Ann\"},\"twoRoomUserItem\":{\"id\":\"" + runnerUpId + "\",\"name\":\"Bob\"},\"championGifts\":[],\"runnerGifts\":[]}",
                BountyAllGameOverBean.class);
        // As the bounty room's observer hands them over when the whole match is over.
        TransportHelper.putTransportable("BountyAllGameOverActivity", bean);
        TransportHelper.putTransportable("TAG_BOUNTY", new BountyContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result));
        return Robolectric.buildActivity(BountyAllGameOverActivity.class).setup().get();
    }

    @Test
    public void theWinnerSeesTheChampionsAndTheShareButton() {
        BountyAllGameOverActivity activity = open("u1", "u2");
        assertEquals(MessageUtils.getString(R.string.str_bounty_winner_this_competition) + "Ann", activity.getWinnerNameText().getText().toString());
        assertEquals("Bob", activity.getRunnerUpNameText().getText().toString());
        assertEquals(View.VISIBLE, activity.getShareText().getVisibility());
        assertEquals(View.VISIBLE, activity.getSelfHeadTop().getVisibility());
        assertEquals(View.GONE, activity.getSelfHeadBottom().getVisibility());
    }

    @Test
    public void theRunnerUpGetsOnlyTheLowerMarkerAndNoShare() {
        BountyAllGameOverActivity activity = open("u2", "u1");
        assertEquals(View.GONE, activity.getShareText().getVisibility());
        assertEquals(View.GONE, activity.getSelfHeadTop().getVisibility());
        assertEquals(View.VISIBLE, activity.getSelfHeadBottom().getVisibility());
        activity.getReturnText().performClick();
        assertTrue(activity.isFinishing());
    }
}
