package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxRankDownDialogTest {

    @Test
    public void aLostStarPushShowsOnTheLobbyAndItsButtonStartsARankedGameAndMarksThePushRead() throws Exception {
        FireFoxLobbyActivity lobby = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/rocket/operator/getUserInfo")
                ? "{\"pushInfo\":{\"pushId\":\"p7\",\"type\":\"cost_star\",\"info\":{\"msg\":\"You lost a star\"}}}" : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof FireFoxRankDownDialog));
            FireFoxRankDownDialog down = (FireFoxRankDownDialog) ShadowDialog.getLatestDialog();
            assertTrue(down.isShowing());

            api.calls.clear();
            down.findViewById(R.id.start_rank).performClick();
            Intent rank = shadowOf(lobby).getNextStartedActivity();
            assertEquals(FireFoxRankGameActivity.class.getName(), rank.getComponent().getClassName());
            TestApiServer.Call read = api.next();
            while (read != null && !read.uri.equals("/rocket/operator/receivePush")) {
                read = api.next();
            }
            assertEquals("/rocket/operator/receivePush", read.uri);
            assertTrue(read.body, read.body.contains("\"pushId\":\"p7\""));
        } finally {
            if (lobby != null) {
                lobby.finish();
            }
        }
    }
}
