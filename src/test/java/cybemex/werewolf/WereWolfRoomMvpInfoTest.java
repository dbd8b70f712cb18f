package cybemex.werewolf;

import static org.junit.Assert.assertEquals;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.online.RecordingSocketContext;
import cybemex.werewolf.event.WereWolfEvent;

/** A vote for the own MVP from the werewolf socket shows on the game-over board. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomMvpInfoTest {

    /** Where the game-over board's like notices go. */
    public static class Likes {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void onEvent(WereWolfEvent.WereWolfGameOverLikeEvent event) {
            texts.add(event.text);
        }
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().clearContexts();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aVoteForTheOwnMvpShowsOnTheGameOverBoard() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(new RecordingSocketContext());
            Likes likes = new Likes();
            EventBus.getDefault().register(likes);
            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "game_over",
                    "{\"win_type\":\"people\",\"winners\":[1,2],\"roles\":{\"people\":[{\"role\":\"people\",\"position\":1},{\"role\":\"people\",\"position\":2}]},\"select_mvp\":true,\"experience\":{\"win\":10,\"lose\":5},\"record_id\":\"r1\"}");
            WereWolfRoomContextTest.send(game.getWereWolfGameContext(), "mvp_info", "{\"from\":{\"id\":\"u2\",\"name\":\"Al\"},\"peer\":{\"id\":\"u1\",\"name\":\"Bob\"},\"mvp_infos\":{\"u1\":{\"id\":\"u1\",\"name\":\"Bob\",\"tickets\":{\"u2\":1}}}}");
            EventBus.getDefault().unregister(likes);
            assertEquals(List.of(game.getString(com.calmelix.R.string.werewolf_game_over_like_from_other, "Al")), likes.texts);
        }
    }
}
