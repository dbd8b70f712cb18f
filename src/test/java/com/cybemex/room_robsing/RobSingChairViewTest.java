package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RobSingChairViewTest {

    /** Bob watches Ann's room, whose players go down to four: a tap on the locked fifth chair asks for nothing, one on the fourth asks for it. */
    @Test
    public void aTapOnAnEmptyChairAsksForItUnlessThePlayerCountLocksIt() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<RobSingRoomActivity> screen = RobSingRoomActivityTest.enter(room, 20,
                    "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true}}", "{\"20\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":20}}");
            room.push("update_config", new JSONObject().put("player_count", 4));
            // Ann gets ready after it: once her mark shows, the room has heard the new count.
            room.push("prepare", new JSONObject().put("position", 0));
            View annReady = screen.get().findViewById(R.id.chair0).findViewById(R.id.tv_prepare);
            assertTrue(TestApiServer.until(() -> annReady.getVisibility() == View.VISIBLE));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.chair4).findViewById(R.id.iv_head));
            VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.chair3).findViewById(R.id.iv_head));
            assertEquals(3, room.sent("up_seat").getInt("dest_position"));
            screen.pause().stop().destroy();
        }
    }

    private static final int[] CHAIRS = {R.id.chair0, R.id.chair1, R.id.chair2, R.id.chair3, R.id.chair4, R.id.chair5};

    /** The head of this chair of the room. */
    private static View head(ActivityController<RobSingRoomActivity> screen, int chair) {
        return screen.get().findViewById(CHAIRS[chair]).findViewById(R.id.iv_head);
    }

    /** Whether the chair's head is drawn with the lock's picture (its colour at the centre). */
    private static boolean drawnLocked(ActivityController<RobSingRoomActivity> screen, int chair) {
        View head = head(screen, chair);
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        Bitmap lock = BitmapFactory.decodeResource(head.getResources(), R.drawable.ic_rob_sing_chair_lock);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2);
    }

    /**
     * Bob enters Ann's room of four, then of six players (before any config update): the chairs past the count are drawn
     * locked and a tap on one asks for nothing, a tap on the last open one asks for it; seated there, Bob's gift screen
     * counts him among the seats with Ann.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChairsDrawnAtEntryAndTheGiftSeatsFollowThePlayerCount() throws Exception {
        for (int players : new int[] {4, 6}) {
            try (TestRoomSocketServer room = new TestRoomSocketServer("");
                 TestApiServer api = new TestApiServer(room::api)) {
                // as RobSingRoomActivityTest.enter enters, with this player count
                room.entry = "{\"position\":20,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                        + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true}},"
                        + "\"observers\":{\"20\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":20}},\"locked_positions\":[],"
                        + "\"config\":{\"type\":\"solo_sing\",\"room_info\":{\"player_count\":" + players + "}}},\"media_server\":{\"room_id\":\"ms1\"}}";
                ActivityController<RobSingRoomActivity> screen = TestRooms.open(TestRooms.enter("", "solo_sing", "s1"));
                int count = players;
                assertTrue(TestApiServer.until(() -> {
                    for (int chair = 1; chair < CHAIRS.length; chair++) {
                        if (drawnLocked(screen, chair) != chair >= count) {
                            return false;
                        }
                    }
                    return true;
                }));
                if (players < CHAIRS.length) {
                    VoiceRoomViewsTest.tap(head(screen, players));
                }
                VoiceRoomViewsTest.tap(head(screen, players - 1));
                assertEquals(players - 1, room.sent("up_seat").getInt("dest_position"));
                room.push("up_seat", new JSONObject().put("user_id", "u1").put("dest_position", players - 1));
                TextView bob = screen.get().findViewById(CHAIRS[players - 1]).findViewById(R.id.tv_name);
                assertTrue(TestApiServer.until(() -> "Bob".contentEquals(bob.getText())));

                VoiceRoomViewsTest.tap(screen.get().findViewById(R.id.more_button));
                RobSingSendGiftActivity gifts = TestRooms.<RobSingSendGiftActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
                // Bob scrolls to the seats' group and ticks it.
                View seats = gifts.findViewById(R.id.ll_all_audience_layout);
                ((View) seats.getParent().getParent()).scrollTo(0, seats.getTop());
                VoiceRoomViewsTest.tap(seats);
                assertEquals(gifts.getString(com.R.string.str_send_gift_select_count, "2"),
                        ((TextView) gifts.findViewById(R.id.tv_select_count)).getText().toString());
                gifts.finish();
                screen.pause().stop().destroy();
            }
        }
    }
}
