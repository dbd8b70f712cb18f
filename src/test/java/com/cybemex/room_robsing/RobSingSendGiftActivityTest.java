package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RobSingSendGiftActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("u1");
    }

    @After
    public void tearDown() {
        server.close();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void giftTargetsAreTheRoomsMembersAndSearchNarrowsThemByNameOrUid() {
        String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"uid\":3124,\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"uid\":777,\"name\":\"Bob\",\"position\":1},"
                + "\"2\":{\"id\":\"u2\",\"uid\":555,\"name\":\"Annika\",\"position\":2}},"
                + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result);
        TransportHelper.putTransportable("RobSingSendGiftActivity", context);
        RobSingSendGiftActivity activity = Robolectric.buildActivity(RobSingSendGiftActivity.class).setup().get();
        assertEquals(3, activity.getAllUsers().size());

        activity.filter("Ann");
        assertEquals(2, activity.getAdapter().displayList.size());
        activity.filter("12");
        assertEquals(1, activity.getAdapter().displayList.size());
        activity.filter("zzz");
        assertTrue(activity.getAdapter().displayList.isEmpty());
        activity.filter("");
        assertEquals(3, activity.getAdapter().displayList.size());
    }

    @Test
    public void theGiftPanelShowsTheMoneyThatTheLobbyAnswers() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"users\":{},\"locked_positions\":[],\"config\":{\"room_info\":{}}}}";
            EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
            TransportHelper.putTransportable("RobSingSendGiftActivity", new RobSingContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result));
            RobSingSendGiftActivity activity = Robolectric.buildActivity(RobSingSendGiftActivity.class).setup().get();
            activity.showExhibitionsFragment();
            ShadowLooper.idleMainLooper();

            assertNotNull(lobby.awaitFrame("user_money_changed"));
            lobby.push("notify_server", new JSONObject("{\"type\":\"user_money_changed\",\"data\":{\"money\":{\"dim\":64,\"gold\":8}}}"));
            TextView gold = activity.findViewById(com.R.id.tv_gold);
            assertTrue(TestApiServer.until(() -> "8".contentEquals(gold.getText())));
            assertEquals("64", ((TextView) activity.findViewById(com.R.id.tv_dim)).getText().toString());
        }
    }
}
