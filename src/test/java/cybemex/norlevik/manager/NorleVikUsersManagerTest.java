package cybemex.norlevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.handler.VoiceMessageBean;

@RunWith(RobolectricTestRunner.class)
public class NorleVikUsersManagerTest {

    @Test
    public void aPagedRoomUserListIsCompletedFromTheServerAndHandedToTheObserver() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"userList\":["
                + "{\"uid\":11,\"id\":\"u11\",\"name\":\"Ann\"},{\"uid\":12,\"id\":\"u12\",\"name\":\"Bo\"}]}"))) {
            NorleVikUsersManager users = new NorleVikUsersManager();
            List<String> seen = new ArrayList<>();
            users.loadUsers(new NorleVikUsersManager.UserInfoObserver() {
                @Override
                public void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> added) {
                    for (EnterRoomResult.EnterRoomUserItem user : added) {
                        seen.add(user.name);
                    }
                }

                @Override
                public void onSeatedUsersUpdate(LinkedList<EnterRoomResult.EnterRoomUserItem> userList) {
                }
            }, true);
            users.uiHandler.handleRoomUserList(new VoiceMessageBean(new JSONObject("{\"page\":0,\"isEnd\":true,"
                    + "\"httpQueryToken\":\"q1\",\"userList\":[{\"uid\":11,\"position\":7},{\"uid\":12,\"position\":8}]}")));
            ShadowLooper.idleMainLooper();

            assertTrue(TestApiServer.until(() -> users.usersLoaded));
            assertEquals(List.of("Ann", "Bo"), seen);
            assertEquals("Bo", users.getUserById("u12").name);
            assertEquals("u11", users.getUserByPosition(7).id);
            TestApiServer.Call call = api.next();
            assertEquals("POST /room/room_user_list", call.method + " " + call.uri);
            assertEquals("{\"uid_list\":[11,12],\"query_token\":\"q1\"}", call.body);
            users.destroy();
        }
    }
}
