package com.android.firefox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxLobbyActivity;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalMatchDialogFragmentTest {

    @Test
    public void theLobbysSingleMatchJoinsAPrimaryRocketRoomAlone() throws Exception {
        FireFoxLobbyActivity lobby = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/rocket/operator/config")
                ? "{\"cost\":{\"rocket_primary\":{\"costType\":\"gold\",\"joinCost\":10},\"rocket_senior\":{\"costType\":\"gold\",\"joinCost\":50}}}"
                : "{}"))) {
            TestRooms.openGlEs2();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FireFoxLobbyActivity.Companion.start(home);
            lobby = Robolectric.buildActivity(FireFoxLobbyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View single = lobby.findViewById(R.id.single);
            // The single-match entry works once the pools' join costs have come.
            assertTrue(TestApiServer.until(() -> shadowOf(single).getOnClickListener() != null));
            VoiceRoomViewsTest.tap(single);
            ShadowLooper.idleMainLooper();
            PersonalMatchDialogFragment match = (PersonalMatchDialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("personal_match");
            assertNotNull(match.getDialog());
            // Both fields stand on the dialog with their names.
            for (int[] field : new int[][] {{R.id.primary_field_cl, R.id.primary_field_tv}, {R.id.advanced_field_cl, R.id.advanced_field_tv}}) {
                View box = match.requireDialog().findViewById(field[0]);
                assertTrue(box.getGlobalVisibleRect(new Rect()) && box.getWidth() > 0 && box.getHeight() > 0);
                assertTrue(((TextView) match.requireDialog().findViewById(field[1])).getText().length() > 0);
            }
            VoiceRoomViewsTest.tap(match.requireDialog().findViewById(R.id.primary_field_cl));

            Intent launch = shadowOf(lobby).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), launch.getComponent().getClassName());
            EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(launch);
            assertEquals("hig_rocket", payload.gameType);
            assertEquals("rocket_primary", payload.child_type);
            assertEquals("single_join", payload.where);
        } finally {
            if (lobby != null) {
                lobby.finish();
            }
        }
    }
}
