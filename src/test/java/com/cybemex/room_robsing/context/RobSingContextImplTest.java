package com.cybemex.room_robsing.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybemex.room_robsing.action.ServerActionBoomShow;
import com.cybemex.room_robsing.action.ServerActionPrepare;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.SingScoreBean;
import cybemex.project.common.tool.GsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobSingContextImplTest {

    private TestApiServer server;
    private SocketEngine engine;
    private RobSingContextImpl context;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        GlobalUserState.getGlobalState().setUserId("u1");
        String json = "{\"position\":1,\"room\":{\"room_id\":\"s1\",\"type\":\"solo_sing\",\"title\":\"Sing\",\"password\":\"\",\"isPlaying\":true,"
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1}},"
                + "\"locked_positions\":[],\"config\":{\"room_info\":{\"player_count\":6}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        engine = new SocketEngine("room", "audio", "");
        RoomSocketContextImpl socket = new RoomSocketContextImpl("t", engine);
        context = new RobSingContextImpl(socket, result);
        socket.roomContexts.put("solo_sing", context);
        context.addObserver(new EmptyRobSingActionObserver() {
            @Override
            public void onPrepare(ServerActionPrepare action) {
                heard.add("prepare " + action.position);
            }

            @Override
            public void onBoomShow(ServerActionBoomShow action) {
                heard.add("light " + action.getFree_light());
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    private void receive(String type, String payload) throws Exception {
        ServerMessageEvent event = new ServerMessageEvent("audio", new JSONObject().put("type", type).put("payload", new JSONObject(payload)));
        for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
            observer.onServerMessageEvent(event);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundMessagesUpdateSeatsCheersChanceAndPlayState() throws Exception {
        receive("prepare", "{\"position\":1}");
        assertTrue(context.onlineMembers.getMember(1).prepared);
        receive("unprepare", "{\"positions\":[1]}");
        assertFalse(context.onlineMembers.getMember(1).prepared);

        receive("solo_light_info", "{\"free_light\":3,\"price\":{\"count\":20,\"type\":\"diamond\"}}");
        assertEquals(3, context.getSongIndex());
        assertEquals(20, context.getMaxGrabCount());
        receive("solo_light_info", "{\"free_light\":2}");
        assertEquals(20, context.getMaxGrabCount());

        assertEquals(2, context.getCurrentChance());
        receive("next_solo", "{\"index\":1,\"total\":4,\"song\":{},\"scores\":{\"u1\":{\"score\":5,\"chance\":1}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, context.getCurrentChance());

        assertTrue(context.isPlaying());
        receive("solo_finished", "{}");
        assertFalse(context.isPlaying());
        assertEquals("[prepare 1, light 3, light 2]", heard.toString());
    }

    @Test
    public void roundScoresRankTheSingersHighestFirstAndSkipStrangers() {
        java.util.Map<String, SingScoreBean> scores = new java.util.HashMap<>();
        for (String[] entry : new String[][]{{"u0", "40"}, {"u1", "95"}, {"u9", "99"}}) {
            SingScoreBean bean = new SingScoreBean();
            bean.setScore(Integer.parseInt(entry[1]));
            scores.put(entry[0], bean);
        }
        List<EnterRoomResult.EnterRoomUserItem> ranked = context.parseScores(scores);
        assertEquals(2, ranked.size());
        assertEquals("u1", ranked.get(0).id);
        assertEquals(95, ranked.get(0).singScore);
        assertEquals("u0", ranked.get(1).id);
    }
}
