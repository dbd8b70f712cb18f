package com.android.firefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.firefox.R;
import com.android.firefox.dialog.FireFoxSettingDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxGameActivityTest {

    /** Enters rocket room r5 as the user does, with the room server's entry (its game config) for these users; its screen. */
    public static FireFoxGameActivity enter(TestRoomSocketServer room, String users, String roomInfo) throws Exception {
        room.entry = "{\"hig\":{\"config\":{}}," + TestRooms.entry("hig_rocket", "r5", roomInfo, users).substring(1);
        FireFoxGameActivity game = TestRooms.<FireFoxGameActivity>open(TestRooms.enter("", "hig_rocket", "r5")).get();
        ShadowLooper.idleMainLooper();
        return game;
    }

    @Test
    public void anEnteredRocketRoomOpensWithItsIdAndLevelAndItsSettings() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            FireFoxGameActivity game = enter(room, TestRooms.USER_ON_SEAT_1, "{\"player_count\":6,\"child_type\":\"rocket_senior\"}");
            assertFalse(game.isFinishing());
            assertEquals("r5", ((TextView) game.findViewById(R.id.room_id)).getText().toString());
            assertEquals(MessageUtils.getString(R.string.fox_rocket_senior), ((TextView) game.findViewById(R.id.title)).getText().toString());
            // the audio type shows only with logging on, which the app turns off
            assertFalse(game.findViewById(R.id.tv_audio_type).isShown());
            // the room's settings open by a tap where their control stands
            VoiceRoomViewsTest.tap(game.findViewById(R.id.setting));
            assertTrue(ShadowDialog.getLatestDialog() instanceof FireFoxSettingDialog);
            // Leaving releases the game's views and room, so nothing of it runs on into later tests.
            game.finish();
        }
    }
}
