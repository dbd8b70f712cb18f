package com.android.firefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.firefox.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.service.FireFoxServiceHelper;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxGameActivityTest {

    @Test
    public void anEnteredRocketRoomOpensWithItsIdAndLevel() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            EnterRoomResult result = TestRooms.entered("hig_rocket", "r5", "{\"player_count\":6,\"child_type\":\"rocket_senior\"}");
            RoomSocketContextImpl socket = TestRooms.socket("hig_rocket");
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            FireFoxServiceHelper.getFireFoxService().launchFireFoxGame(socket, launch, result, false);
            Intent started = shadowOf(launch).getNextStartedActivity();
            FireFoxGameActivity game = Robolectric.buildActivity(FireFoxGameActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(game.isFinishing());
            assertEquals("r5", ((TextView) game.findViewById(R.id.room_id)).getText().toString());
            assertEquals(MessageUtils.getString(R.string.fox_rocket_senior), ((TextView) game.findViewById(R.id.title)).getText().toString());
            // Leaving releases the game's views and room, so nothing of it runs on into later tests.
            game.finish();
        } finally {
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
