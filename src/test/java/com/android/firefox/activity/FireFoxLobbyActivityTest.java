package com.android.firefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.firefox.R;
import com.android.firefox.fragment.PersonalMatchDialogFragment;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FireFoxLobbyActivityTest {

    @Test
    public void theLobbyShowsTheGoldAndQuickPlayEntersARocketRoom() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/rocket/operator/getUserInfo")
                ? "{\"wealth\":{\"money\":{\"gold\":321}}}" : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            FireFoxLobbyActivity lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> "321".contentEquals(lobby.getLobbyView().getMGold().getText())));

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(lobby.getLobbyView().getMQuick());
            Intent launch = shadowOf(lobby).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
            EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
            assertEquals("hig_rocket", payload.gameType);
            // Leaving the lobby stops its music and views, so nothing of it runs on into later tests.
            lobby.finish();
        }
    }

    /** The recent peers' tags ("Old friend", "New friend") stand whole under their heads, each within its own. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePeersTagsStandWholeUnderTheirHeads() throws Exception {
        String peer = "{\"_id\":\"u%d\",\"name\":\"Ann\",\"image\":\"\",\"peerName\":{\"zh_CN\":\"%2$s\",\"zh_TW\":\"%2$s\"}}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/rocket/operator/getUserInfo")
                ? "{\"newPeerInfo\":[" + String.format(peer, 2, "Old friend") + "," + String.format(peer, 3, "New friend") + "]}" : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            FireFoxLobbyActivity lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            TextView fresh = lobby.findViewById(R.id.user_tag_2);
            assertTrue(TestApiServer.until(() -> fresh.isShown() && "New friend".contentEquals(fresh.getText())));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            int[][] tagsAndHeads = {{R.id.user_tag_1, R.id.head1}, {R.id.user_tag_2, R.id.head2}};
            for (int[] ids : tagsAndHeads) {
                TextView tag = lobby.findViewById(ids[0]);
                android.text.Layout words = tag.getLayout();
                // each word stands whole on a line (Old / friend), all of them within the tag, which stands within its head's column
                for (int line = 0; line < words.getLineCount(); line++) {
                    assertTrue(words.getLineWidth(line) <= tag.getWidth() && (line == 0 || tag.getText().charAt(words.getLineStart(line) - 1) == ' '));
                }
                android.graphics.Rect column = VoiceRoomViewsTest.onScreen(lobby.findViewById(ids[1])), at = VoiceRoomViewsTest.onScreen(tag);
                assertTrue(words.getHeight() <= tag.getHeight() && at.left >= column.left && at.right <= column.right);
            }
            lobby.finish();
        }
    }

    /** A room that the single match's create path asks for is refused: the server's reason shows. */
    @Test
    public void aRefusedRoomShowsTheServersReason() throws Exception {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/room/create_v2") ? "{\"code\":4301,\"message\":\"not enough gold\"}"
                : TestApiServer.ok(call.uri.startsWith("/rocket/operator/config")
                ? "{\"cost\":{\"rocket_primary\":{\"costType\":\"gold\",\"joinCost\":10},\"rocket_senior\":{\"costType\":\"gold\",\"joinCost\":50}}}" : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            FireFoxLobbyActivity lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View single = lobby.findViewById(R.id.single);
            // the single match works once the pools' join costs have come
            assertTrue(TestApiServer.until(() -> shadowOf(single).getOnClickListener() != null));
            VoiceRoomViewsTest.tap(single);
            PersonalMatchDialogFragment match = (PersonalMatchDialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("personal_match");
            View create = match.requireDialog().findViewById(R.id.create_room_tv);
            VoiceRoomViewsTest.tap(create);
            VoiceRoomViewsTest.tap(match.requireDialog().findViewById(R.id.primary_field_cl));
            assertTrue(TestApiServer.until(() -> ShadowToast.getLatestToast() != null
                    && "not enough gold".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText())));
            lobby.finish();
        }
    }
}
