package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import android.widget.EditText;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RobSingSendGiftActivityTest {

    /** u1 enters the room with these members and opens its gift screen from the room's more button. */
    /** The room that the gifts are opened from, left after each test. */
    private ActivityController<RobSingRoomActivity> screen;

    @After
    public void leaveTheRoom() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private RobSingSendGiftActivity openGifts(TestRoomSocketServer room, String users) throws Exception {
        screen = RobSingRoomActivityTest.enter(room, 1, users, "{}");
        screen.get().findViewById(R.id.more_button).performClick();
        return TestRooms.<RobSingSendGiftActivity>open(shadowOf(screen.get()).getNextStartedActivity()).get();
    }

    @Test
    public void giftTargetsAreTheRoomsMembersAndSearchNarrowsThemByNameOrUid() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            RobSingSendGiftActivity activity = openGifts(room, "{\"0\":{\"id\":\"u0\",\"uid\":3124,\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                    + "\"1\":{\"id\":\"u1\",\"uid\":777,\"name\":\"Bob\",\"position\":1},"
                    + "\"2\":{\"id\":\"u2\",\"uid\":555,\"name\":\"Annika\",\"position\":2}}");
            assertEquals(3, activity.getAllUsers().size());

            EditText search = activity.findViewById(R.id.et_search);
            search.setText("Ann");
            assertEquals(2, activity.getAdapter().displayList.size());
            search.setText("12");
            assertEquals(1, activity.getAdapter().displayList.size());
            search.setText("zzz");
            assertTrue(activity.getAdapter().displayList.isEmpty());
            search.setText("");
            assertEquals(3, activity.getAdapter().displayList.size());
        }
    }

    @Test
    public void theGiftPanelShowsTheMoneyThatTheLobbyAnswers() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer();
             TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            RobSingSendGiftActivity activity = openGifts(room, TestRooms.USER_ON_SEAT_1);
            // Ticking all the audience brings up the gift panel.
            activity.findViewById(R.id.ll_all_audience_layout).performClick();
            ShadowLooper.idleMainLooper();

            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":64,\"gold\":8}}}"));
            TextView gold = activity.findViewById(com.R.id.tv_gold);
            assertTrue(TestApiServer.until(() -> "8".contentEquals(gold.getText())));
            assertEquals("64", ((TextView) activity.findViewById(com.R.id.tv_dim)).getText().toString());
        }
    }
}
