package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.firefox.activity.FireFoxLobbyActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.exhibition.ExhibitionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxUserDialogTest {

    /** Opens the lobby, whose last opponent is Fox, and clicks Fox's head: the card the lobby shows. */
    private static FireFoxUserDialog openFoxCard(FireFoxLobbyActivity[] lobbyOut) throws Exception {
        TestRooms.openGlEs2();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FireFoxLobbyActivity.Companion.start(home);
        FireFoxLobbyActivity lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        lobbyOut[0] = lobby;
        TextView name1 = lobby.findViewById(com.android.firefox.R.id.user_name_1);
        assertTrue(TestApiServer.until(() -> "Fox".contentEquals(name1.getText())));
        lobby.findViewById(com.android.firefox.R.id.head1).performClick();
        FireFoxUserDialog card = (FireFoxUserDialog) ShadowDialog.getLatestDialog();
        TextView cardName = card.findViewById(com.android.firefox.R.id.user_name);
        assertTrue(TestApiServer.until(() -> "Fox Prime".contentEquals(cardName.getText())));
        return card;
    }

    private static String answer(TestApiServer.Call call) {
        if (call.uri.startsWith("/rocket/operator/getUserInfo")) {
            return TestApiServer.ok("{\"newPeerInfo\":[{\"_id\":\"u7\",\"name\":\"Fox\",\"image\":\"http://127.0.0.1:1/fox.png\"}]}");
        }
        if (call.uri.startsWith("/user/info")) {
            return TestApiServer.ok("{\"id\":\"u7\",\"name\":\"Fox Prime\",\"sex\":1,\"is_friend\":false}");
        }
        return TestApiServer.ok("{}");
    }

    @Test
    public void addFriendOnTheCardSendsAFriendRequestForThatUser() throws Exception {
        FireFoxLobbyActivity[] lobby = new FireFoxLobbyActivity[1];
        try (TestApiServer api = new TestApiServer(FireFoxUserDialogTest::answer)) {
            FireFoxUserDialog card = openFoxCard(lobby);
            assertTrue(card.findViewById(com.android.firefox.R.id.add_friend).isShown());
            api.calls.clear();
            card.findViewById(com.android.firefox.R.id.add_friend).performClick();
            assertFalse(card.isShowing());
            TestApiServer.Call add = api.next();
            while (add != null && !add.uri.equals("/friend/add")) {
                add = api.next();
            }
            assertEquals("/friend/add", add.uri);
            assertTrue(add.body, add.body.contains("\"friend_id\":\"u7\""));
        } finally {
            if (lobby[0] != null) {
                lobby[0].finish();
            }
        }
    }

    @Test
    public void sendGiftOnTheCardOpensTheGiftScreenForThatUserFromTheLobby() throws Exception {
        FireFoxLobbyActivity[] lobby = new FireFoxLobbyActivity[1];
        try (TestApiServer api = new TestApiServer(FireFoxUserDialogTest::answer)) {
            FireFoxUserDialog card = openFoxCard(lobby);
            card.findViewById(com.android.firefox.R.id.send_gift).performClick();
            assertFalse(card.isShowing());
            Intent gift = shadowOf(lobby[0]).getNextStartedActivity();
            assertEquals(ExhibitionsActivity.class.getName(), gift.getComponent().getClassName());
            assertEquals("FROM_MAIN_PAGE", gift.getStringExtra("FROM_TYPE"));
        } finally {
            if (lobby[0] != null) {
                lobby[0].finish();
            }
        }
    }
}
