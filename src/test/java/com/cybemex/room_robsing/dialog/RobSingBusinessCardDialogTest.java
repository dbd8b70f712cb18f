package com.cybemex.room_robsing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.room_robsing.RobSingOnlineActivity;
import com.cybemex.room_robsing.RobSingRoomActivity;
import com.cybemex.room_robsing.RobSingRoomActivityTest;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.dialog.UserProfileDialogTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

@RunWith(RobolectricTestRunner.class)
public class RobSingBusinessCardDialogTest {

    /** The room's queue lists its members, watchers too; a stranger picked there shows a card that sends a friend request. */
    @Test
    public void theCardOfAStrangerPickedFromTheRoomsMembersSendsAFriendRequest() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/user/info")
                     ? TestApiServer.ok("{\"id\":\"u0\",\"name\":\"Ann\",\"is_friend\":false,\"game\":{\"level\":3,\"win\":5,\"lose\":2}}") : room.api(call))) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            screen.get().findViewById(com.cybemex.room_robsing.R.id.btn_mic_queue).performClick();
            RobSingOnlineActivity online = TestRooms.<RobSingOnlineActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
            assertEquals(3, online.adapter.getItemCount());
            RecyclerView list = online.findViewById(com.cybemex.room_robsing.R.id.recycler_view);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            int ann = 0;
            while (!"u0".equals(online.adapter.users.get(ann).id)) {
                ann++;
            }
            list.findViewHolderForAdapterPosition(ann).itemView.performClick();
            assertTrue(online.isFinishing());

            RobSingBusinessCardDialog card = (RobSingBusinessCardDialog) ShadowDialog.getLatestDialog();
            TextView level = card.findViewById(com.cybemex.room_robsing.R.id.lvt_card_lv);
            assertTrue(TestApiServer.until(() -> "LV.3".contentEquals(level.getText())));
            View addFriend = card.findViewById(com.cybemex.room_robsing.R.id.ltv_card_add_friend);
            assertEquals(View.VISIBLE, addFriend.getVisibility());
            addFriend.performClick();
            assertTrue(TestApiServer.until(() -> !card.isShowing()));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/friend/add") && call.body.contains("\"u0\"")));
            screen.pause().stop().destroy();
        }
    }

    /** A player picked from the room's members: the card draws the two medals of their titles, and a touch lists them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickedPlayersCardDrawsTheirMedalsAndATouchListsThem() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> UserProfileDialogTest.medals(call, room, UserProfileDialogTest.MEDALLED))) {
            // the launcher asks for the effects' manifests as it starts, the medals' among them
            ActivityController<com.quavonor.MainActivity> launcher = TestRooms.launcher();
            assertTrue(TestApiServer.until(() -> EffectsMainFestManager.FindMedalEffectManiFestItem("Star") != null));
            launcher.pause().stop();
            ShadowChoreographer.setPaused(false);
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enterAsPlayer(room);
            VoiceRoomViewsTest.tap(screen.get().findViewById(com.cybemex.room_robsing.R.id.btn_mic_queue));
            RobSingOnlineActivity online = TestRooms.<RobSingOnlineActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
            RecyclerView list = online.findViewById(com.cybemex.room_robsing.R.id.recycler_view);
            int ann = 0;
            while (!"u0".equals(online.adapter.users.get(ann).id)) {
                ann++;
            }
            VoiceRoomViewsTest.tap(list.getChildAt(ann));
            RobSingBusinessCardDialog card = (RobSingBusinessCardDialog) ShadowDialog.getLatestDialog();
            UserProfileDialogTest.twoMedalsDrawnAndListed(card.findViewById(com.cybemex.room_robsing.R.id.user_roles), screen.get());
            card.dismiss();
            screen.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
