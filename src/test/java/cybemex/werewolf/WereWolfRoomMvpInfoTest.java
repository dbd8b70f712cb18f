package cybemex.werewolf;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;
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
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aVoteForTheOwnMvpShowsOnTheGameOverBoard() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            Likes likes = new Likes();
            EventBus.getDefault().register(likes);
            WereWolfRoomPasswordDialogTest.push(room, game, "game_over",
                    "{\"win_type\":\"people\",\"winners\":[1,2],\"roles\":{\"people\":[{\"role\":\"people\",\"position\":1},{\"role\":\"people\",\"position\":2}]},\"select_mvp\":true,\"experience\":{\"win\":10,\"lose\":5},\"record_id\":\"r1\"}");
            ShadowLooper.idleMainLooper();
            View row = ((GridView) game.findViewById(com.calmelix.R.id.party1).findViewById(com.calmelix.R.id.id_werewolf_gameover_gridview)).getChildAt(0);
            // the winners' first row names Bob where the name stands and his role where the role stands
            assertEquals("Bob", ((TextView) row.findViewById(com.calmelix.R.id.id_werewolf_dialog_member_name)).getText().toString());
            assertEquals(game.getString(com.R.string.role_people), ((TextView) row.findViewById(com.calmelix.R.id.id_werewolf_dialog_member_role)).getText().toString());
            WereWolfRoomPasswordDialogTest.push(room, game, "mvp_info", "{\"from\":{\"id\":\"u2\",\"name\":\"Al\"},\"peer\":{\"id\":\"u1\",\"name\":\"Bob\"},\"mvp_infos\":{\"u1\":{\"id\":\"u1\",\"name\":\"Bob\",\"tickets\":{\"u2\":1}}}}");
            EventBus.getDefault().unregister(likes);
            assertEquals(List.of(game.getString(com.calmelix.R.string.werewolf_game_over_like_from_other, "Al")), likes.texts);
        }
    }
}
