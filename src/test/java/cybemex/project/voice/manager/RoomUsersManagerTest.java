package cybemex.project.voice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.voice.handler.VoiceServerMessageHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoomUsersManagerTest {

    private TestApiServer server;
    private RoomSocketEngine engine;
    private final List<String> socketSent = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            StringBuilder users = new StringBuilder();
            try {
                JSONArray uids = new JSONObject(call.body).getJSONArray("uid_list");
                for (int i = 0; i < uids.length(); i++) {
                    int uid = uids.getInt(i);
                    users.append(i == 0 ? "" : ",").append("{\"uid\":").append(uid).append(",\"id\":\"u").append(uid)
                            .append("\",\"name\":\"Name").append(uid).append("\"}");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return TestApiServer.ok("{\"userList\":[" + users + "]}");
        });
        engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IRoomSocketContext.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("send")) {
                        socketSent.add((String) args[0]);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        engine.contexts.clear();
        VoiceServerMessageHandler.getInstance().destroy();
        server.close();
    }

    private static void push(String payload) throws Exception {
        VoiceServerMessageHandler.processServerMessage(VoiceServerMessageHandler.getInstance(),
                new ServerMessageEvent("audio", new JSONObject().put("type", "room_user_list").put("payload", new JSONObject(payload))));
    }

    @Test
    public void roomUserListComesInPagesAndIsCompletedOverHttp() throws Exception {
        RoomUsersManager manager = new RoomUsersManager();
        List<List<EnterRoomResult.EnterRoomUserItem>> added = new CopyOnWriteArrayList<>();
        manager.registerUserInfo(new RoomUsersManager.UserInfoObserver() {
            @Override
            public void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> items) {
                added.add(items);
            }

            @Override
            public void onUsersAddFailed(List<EnterRoomResult.EnterRoomUserItem> items) {
            }
        }, true);
        assertEquals("get_room_user_list", socketSent.get(0));

        push("{\"page\":0,\"isEnd\":false,\"userList\":[{\"uid\":1,\"position\":0},{\"uid\":2,\"position\":-1}]}");
        push("{\"page\":1,\"isEnd\":true,\"httpQueryToken\":\"qt\",\"userList\":[{\"uid\":3,\"position\":14}]}");
        for (int i = 0; i < 100 && added.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(2, added.size());
        assertEquals("Name1", manager.findUserByPosition(0).name);
        assertEquals("Name3", manager.findUserById("u3").name);
        assertEquals(3, manager.getOnlineUsers().size());
        assertEquals(1, manager.getOnSeatUsers().size());
        assertEquals(Set.of("{\"uid_list\":[1,2],\"query_token\":\"qt\"}", "{\"uid_list\":[3],\"query_token\":\"qt\"}"),
                Set.of(server.next().body, server.next().body));
    }

    /** A user who changes seat while the list's names load stays on the new seat once they come. */
    @Test
    public void aUserWhoChangesSeatWhileTheListLoadsIsFiledUnderTheNewSeat() throws Exception {
        RoomUsersManager manager = new RoomUsersManager();
        List<List<EnterRoomResult.EnterRoomUserItem>> added = new CopyOnWriteArrayList<>();
        manager.registerUserInfo(new RoomUsersManager.UserInfoObserver() {
            @Override
            public void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> items) {
                added.add(items);
            }

            @Override
            public void onUsersAddFailed(List<EnterRoomResult.EnterRoomUserItem> items) {
            }
        }, true);
        push("{\"page\":0,\"isEnd\":true,\"httpQueryToken\":\"qt\",\"userList\":[{\"uid\":1,\"position\":0}]}");
        ShadowLooper.idleMainLooper();
        // u1 moves to seat 3 before the names are applied
        EnterRoomResult.EnterRoomUserItem moved = new EnterRoomResult.EnterRoomUserItem();
        moved.id = "u1";
        moved.position = 3;
        manager.setUser(moved);
        for (int i = 0; i < 100 && added.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, added.size());
        assertEquals(manager.findUserById("u1"), manager.findUserByPosition(3));
        assertNull(manager.findUserByPosition(0));
    }
}
