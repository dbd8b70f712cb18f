package com.cybemex.room_robsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobSingOnlineActivityTest {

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
    public void onlineScreenListsTheRoomsMembersAndClosesWithoutARoom() {
        String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                + "\"observers\":{\"20\":{\"id\":\"u9\",\"name\":\"Eve\",\"position\":20}},"
                + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        RobSingContextImpl context = new RobSingContextImpl(new RoomSocketContextImpl("t", new SocketEngine("room", "audio", "")), result);
        TransportHelper.putTransportable(RobSingOnlineActivity.class.getSimpleName(), context);
        RobSingOnlineActivity activity = Robolectric.buildActivity(RobSingOnlineActivity.class).setup().get();
        assertEquals(3, activity.adapter.getItemCount());

        RobSingOnlineActivity empty = Robolectric.buildActivity(RobSingOnlineActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
