package cybemex.project.voice.dj.fragmentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteDanceFragmentDialogTest {

    @Test
    public void theMoneyAnswerSetsTheDimBalanceThatTheDanceCostIsCheckedAgainst() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            InviteDanceFragmentDialog dialog = new InviteDanceFragmentDialog();
            dialog.show(activity.getSupportFragmentManager(), "invite_dance");
            shadowOf(Looper.getMainLooper()).idle();

            // The dialog asks the lobby for the user's money; the lobby's answer reaches its handler.
            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":120,\"gold\":7}}}"));
            assertTrue(TestApiServer.until(() -> dialog.getBalance() == 120L));
            assertEquals("120", dialog.tvDim.getText().toString());

            // A message without money leaves the balance as it is. A handler added after the
            // dialog's hears each message once the dialog's has handed it on.
            CountDownLatch heard = new CountDownLatch(1);
            GlobalSocketEngine.INSTANCE.addHandler(new DefaultGlobalSocketHandler() {
                @Override
                public void onServerMessageEvent(ServerMessageEvent event) {
                    heard.countDown();
                }
            });
            lobby.push("notify_server", new JSONObject("{\"type\":\"solo_hall\",\"data\":{}}"));
            assertTrue(heard.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(120L, dialog.getBalance());
        }
    }

    /** The server's answer or push of this disco_dancing action to the room's page. */
    private static void disco(TestVoiceRoom room, String action, String data) throws Exception {
        room.socket.push("game_action_result", new JSONObject("{\"type\":\"disco_dancing\",\"action\":\"" + action + "\",\"data\":" + data + "}"));
    }

    /** The invite-dance dialog, opened by a touch on the disco page's "Dancing about the anchor". */
    private static InviteDanceFragmentDialog open(TestVoiceRoom room) {
        View screen = room.get().getWindow().getDecorView();
        tap(TestVoiceRoom.find(screen, view -> view.getId() == R.id.ltv_dancing_about_the_anchor && view.isShown()));
        return (InviteDanceFragmentDialog) room.get().getSupportFragmentManager().findFragmentByTag("disco_interaction_dance");
    }

    private static void tap(View view) {
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(view);
    }

    @Test
    public void aDancerInvitesTheChosenAnchorsByTouchAndAnAnchorWhoDancesIsRefused() throws Exception {
        String users = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2},"
                + "\"3\":{\"id\":\"u3\",\"name\":\"Cat\",\"position\":3}}";
        try (TestVoiceRoom room = new TestVoiceRoom(TestVoiceRoom.entry("disco_dancing", 1, users, "{\"child_type\":\"disco_dancing\",\"seat_d_s\":\"\",\"right\":{}}"),
                call -> call.uri.startsWith("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}") : null)) {
            // The page asks for its config and its anchors (Ann and Cat); then the server puts Bob in the dance pool.
            assertTrue(TestApiServer.until(() -> room.payloads("game_action").size() == 2));
            disco(room, "config", "{\"success\":true,\"config\":{\"action_map\":{},\"action_group_map\":{},"
                    + "\"dancing_with_anchor\":{\"unit_time\":10,\"unit_count\":10,\"times\":[30,60,90]}}}");
            disco(room, "get_anchor_list", "{\"success\":true,\"anchor_list\":[\"u2\",\"u3\"]}");
            disco(room, "disco_action", "{\"success\":true,\"type_key\":\"DiscoActionTypeJoinDancePool\",\"field\":{}}");
            assertTrue(TestApiServer.until(() -> DiscoMusicLocal.Companion.getInstance().isGame()));
            InviteDanceFragmentDialog dialog = open(room);
            View window = dialog.requireView();
            // Ann is chosen; Bob adds Cat and 60 s, and the cost of both shows beside the send control, all in the window.
            tap(cybemex.project.voice.activity.VoiceRoomViewsTest.row(window, "Cat"));
            tap(cybemex.project.voice.activity.VoiceRoomViewsTest.row(window, "60秒"));
            assertTrue(TestRooms.shows(window, "120"));
            View send = window.findViewById(R.id.ll_dpend_container);
            Rect shown = new Rect();
            assertTrue(send.getGlobalVisibleRect(shown) && shown.width() == send.getWidth() && shown.height() == send.getHeight());
            tap(send);
            assertTrue(TestApiServer.until(() -> room.payloads("game_action").size() == 3));
            JSONObject sent = room.payloads("game_action").get(2);
            assertEquals("{\"type_key\":\"DiscoActionTypeDancingWithAnchor\",\"field\":{\"dancing_anchor_list\":[\"u2\",\"u3\"],\"time\":\"60\"}}",
                    sent.getJSONObject("data").toString());
            assertFalse(dialog.isAdded());

            // The server then names Ann among the anchors who dance: an invitation to her is refused and nothing is sent.
            disco(room, "update_anchor", "{\"success\":true,\"anchor_list\":[\"u2\",\"u3\"],\"anchor_dancing_list\":[{\"anchor_id\":\"u2\",\"with_user_id\":\"u9\"}]}");
            assertTrue(TestApiServer.until(() -> DiscoMusicLocal.Companion.getInstance().getAnchorDancing().getValue() != null));
            // (the page's entry takes a second touch only half a second of wall time after the first)
            Thread.sleep(600);
            dialog = open(room);
            tap(dialog.requireView().findViewById(R.id.ll_dpend_container));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(ShadowToast.showedToast(room.get().getString(R.string.str_join_select_dancing)));
            assertEquals(3, room.payloads("game_action").size());
            assertTrue(dialog.isAdded());
        }
    }
}
