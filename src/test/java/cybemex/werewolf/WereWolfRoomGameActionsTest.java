package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.RxBus;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;

/** The room's notices from the werewolf socket reach the game screen's board, message list and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WereWolfRoomGameActionsTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    /** The view type the message list gives its newest line (6 replay, 8 MVP, 9 invite, 3 system). */
    private static int newestMessage(WereWolfGameActivity game) {
        RecyclerView list = game.findViewById(com.calmelix.R.id.id_werewolf_msg_list);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter.getItemViewType(adapter.getItemCount() - 1);
    }

    @Test
    public void aNewTitleShowsOnTheBoard() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomPasswordDialogTest.push(room, game, "update_title", "{\"title\":\"Night owls\"}");
            assertEquals("Night owls", ((TextView) game.findViewById(com.calmelix.R.id.id_werewolf_room_name)).getText().toString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServersNoticesLandInTheMessageList() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomContext context = game.getWereWolfGameContext();

            WereWolfRoomPasswordDialogTest.push(room, game, "mvp_result", "{\"id\":\"u2\",\"name\":\"Al\",\"avatar\":\"\"}");
            assertEquals(8, newestMessage(game));
            WereWolfRoomPasswordDialogTest.push(room, game, "game_detail", "{\"url\":\"http://127.0.0.1/replay\"}");
            assertEquals(6, newestMessage(game));
            WereWolfRoomPasswordDialogTest.push(room, game, "invite_room", "{\"room_id\":\"w2\",\"from\":1,\"total\":6,\"current\":2}");
            assertEquals(9, newestMessage(game));
            RecyclerView list = game.findViewById(com.calmelix.R.id.id_werewolf_msg_list);
            int before = list.getAdapter().getItemCount();
            WereWolfRoomPasswordDialogTest.push(room, game, "like_room", "{\"userId\":\"u2\"}");
            assertEquals(before + 1, list.getAdapter().getItemCount());
            assertEquals(3, newestMessage(game));
            // Bob's chat lines: several stand whole in the list, the newest at its end
            for (int i = 0; i < 12; i++) {
                WereWolfRoomPasswordDialogTest.push(room, game, "chat", "{\"position\":1,\"message\":\"line " + i + "\"}");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            int whole = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                whole += list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight() ? 1 : 0;
            }
            View newest = list.getChildAt(list.getChildCount() - 1);
            assertTrue(whole + " whole lines", whole >= 4 && newest.getBottom() <= list.getHeight());
            assertEquals("line 11", ((TextView) newest.findViewById(com.calmelix.R.id.id_werewolf_msg_memebr)).getText().toString());
        }
    }

    @Test
    public void aCountDownRunsOnTheSpeakersSeat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            View seat = game.findViewById(com.calmelix.R.id.id_werewolf_game_position_2);
            TextView countDown = seat.findViewById(com.calmelix.R.id.member_speaking_countdown);
            countDown.setVisibility(View.GONE);
            WereWolfRoomPasswordDialogTest.push(room, game, "count_down", "{\"position\":1,\"duration\":10000}");
            assertEquals(View.VISIBLE, countDown.getVisibility());
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            assertEquals(View.GONE, countDown.getVisibility());
        }
    }

    @Test
    public void theWitchGetsHerSaveAndPoisonChoice() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            WereWolfRoomPasswordDialogTest.push(room, game, "save_kill",
                    "{\"duration\":20000,\"save\":{\"can_save\":true,\"target\":1},\"poison\":{\"targets\":[0,1]}}");
            List<String> shown = new ArrayList<>();
            WereWolfGameProcessUIControllerTest.texts(game.findViewById(android.R.id.content), shown);
            assertTrue(shown.toString(), shown.contains(game.getString(com.calmelix.R.string.werewolf_skill_title_common)));
        }
    }

    @Test
    public void everyoneReadyShowsTheStartTipsUntilTheServerTakesItBack() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            View tips = game.findViewById(com.calmelix.R.id.werewolf_start_tips_view);
            WereWolfRoomPasswordDialogTest.push(room, game, "all_prepare", "{\"all_prepare\":true,\"prepared_expire\":5000,\"curr_time\":0}");
            assertEquals(View.VISIBLE, tips.getVisibility());
            WereWolfRoomPasswordDialogTest.push(room, game, "all_prepare", "{\"all_prepare\":false}");
            assertEquals(View.GONE, tips.getVisibility());
        }
    }

    @Test
    public void theOwnEmoticonIsRecordedAndAnotherSeatsIsNot() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            RxBus.getInstance().stickyEvents.remove(RoomEmotionEffectsRecordEvent.class);
            WereWolfRoomPasswordDialogTest.push(room, game, "show_emoticon", "{\"position\":2,\"type\":\"laugh\",\"url\":\"l1\"}");
            assertNull(RxBus.getInstance().stickyEvents.get(RoomEmotionEffectsRecordEvent.class));
            // u1 sits on server position 1.
            WereWolfRoomPasswordDialogTest.push(room, game, "show_emoticon", "{\"position\":1,\"type\":\"dice\",\"url\":\"d1\"}");
            RoomEmotionEffectsRecordEvent recorded = (RoomEmotionEffectsRecordEvent) RxBus.getInstance().stickyEvents.get(RoomEmotionEffectsRecordEvent.class);
            assertEquals("dice d1", recorded.emotionType + " " + recorded.effectName);
        }
    }

    @Test
    public void aStateSyncShowsTheDeadOnTheirSeats() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            View dead = game.findViewById(com.calmelix.R.id.id_werewolf_game_position_3).findViewById(com.calmelix.R.id.member_dead);
            dead.setVisibility(View.GONE);
            game.getWereWolfGameContext().getGameMember(3).isDead = true;
            WereWolfRoomPasswordDialogTest.push(room, game, "sync_state", "{}");
            assertEquals(View.VISIBLE, dead.getVisibility());
        }
    }

    @Test
    public void aRoleChangeRelabelsThatMembersSeat() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomMatchActionsTest.openWithTwoSeated(room);
            TextView label = game.findViewById(com.calmelix.R.id.id_werewolf_game_position_3).findViewById(com.calmelix.R.id.member_room_admin_left);
            label.setVisibility(View.GONE);
            game.getWereWolfGameContext().getGameMember(3).audioRole = 1;
            WereWolfRoomPasswordDialogTest.push(room, game, "update_role", "{\"op_id\":\"u1\",\"user_id\":\"u2\",\"audio_role\":1}");
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(game.getString(com.R.string.room_guest), label.getText().toString());
        }
    }
}
