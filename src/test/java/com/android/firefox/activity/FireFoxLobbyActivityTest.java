package com.android.firefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.utils.IntentDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

            lobby.getLobbyView().getMQuick().performClick();
            Intent launch = shadowOf(lobby).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
            EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
            assertEquals("hig_rocket", payload.gameType);
            // Leaving the lobby stops its music and views, so nothing of it runs on into later tests.
            lobby.finish();
        }
    }
}
