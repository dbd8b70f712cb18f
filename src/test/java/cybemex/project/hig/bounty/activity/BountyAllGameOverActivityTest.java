package cybemex.project.hig.bounty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.utils.MessageUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BountyAllGameOverActivityTest {

    private interface Check {
        void check(BountyAllGameOverActivity over) throws Exception;
    }

    /**
     * u1 enters bounty room b1 (its sign-ups: u1 "Me", u2 "Ann"); the server ends the whole match
     * with this final rank (tournament_all_end): the screen that the room starts for it.
     */
    private static void matchEnds(String winnerId, String runnerUpId, Check check) throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_high", "b1", "{}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/tournament/getSignUpUserInfos")
                     ? TestApiServer.ok("{\"userInfos\":[{\"id\":\"u1\",\"name\":\"Me\"},{\"id\":\"u2\",\"name\":\"Ann\"}]}") : room.api(call))) {
            ActivityController<BountyHallAvtivity> hall = TestRooms.open(TestRooms.enter("", "sud_high", "b1"));
            assertTrue(TestApiServer.until(() -> hall.get().getBountyContext().getSignUpList() != null));
            room.push("game_action_send", new JSONObject().put("action", "tournament_all_end").put("data", new JSONObject()
                    .put("tournament_result", new JSONObject().put("name", "Cup").put("final_rank", new JSONArray().put(winnerId).put(runnerUpId)))));
            ActivityController<BountyAllGameOverActivity> over = TestRooms.open(TestRooms.nextScreen());
            check.check(over.get());
            over.pause().stop().destroy();
            hall.pause().stop().destroy();
        }
    }

    @Test
    public void theWinnerSeesTheChampionsAndTheShareButton() throws Exception {
        matchEnds("u1", "u2", activity -> {
            assertEquals(MessageUtils.getString(R.string.str_bounty_winner_this_competition) + "Me", activity.getWinnerNameText().getText().toString());
            assertEquals("Ann", activity.getRunnerUpNameText().getText().toString());
            assertEquals(View.VISIBLE, activity.getShareText().getVisibility());
            assertEquals(View.VISIBLE, activity.getSelfHeadTop().getVisibility());
            assertEquals(View.GONE, activity.getSelfHeadBottom().getVisibility());
        });
    }

    @Test
    public void theRunnerUpGetsOnlyTheLowerMarkerAndNoShare() throws Exception {
        matchEnds("u2", "u1", activity -> {
            assertEquals(View.GONE, activity.getShareText().getVisibility());
            assertEquals(View.GONE, activity.getSelfHeadTop().getVisibility());
            assertEquals(View.VISIBLE, activity.getSelfHeadBottom().getVisibility());
            activity.getReturnText().performClick();
            assertTrue(activity.isFinishing());
        });
    }
}
