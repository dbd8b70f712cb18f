package cybemex.project.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mirezo.action.Action;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.UserInfoResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    @Test
    public void getUserInfoPostsTheIdWithTheTokenAndParsesTheProfile() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok-1");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{\"id\":\"u7\",\"name\":\"Ann\",\"sex\":2}"))) {
            TestApiServer.Reply reply = new TestApiServer.Reply();
            ApiManager.getUserInfo(1024, reply);
            TestApiServer.Call call = server.next();

            assertEquals("POST", call.method);
            assertEquals("/user/info", call.uri);
            assertEquals("tok-1", call.token);
            assertEquals("1024", new JSONObject(call.body).getString("uid"));
            assertNull(reply.error());
            UserInfoResult info = (UserInfoResult) reply.result();
            assertEquals("Ann", info.name);
            assertEquals(2, info.sex);
        }
    }

    @Test
    public void failedBusinessCodeHttpErrorAndEmptyIdReachTheListenerAsExceptions() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> "{\"code\":1002,\"message\":\"no such user\"}")) {
            TestApiServer.Reply failed = new TestApiServer.Reply();
            ApiManager.getUserInfoWithStatus(failed, "", "u9", true);
            assertEquals("no such user", failed.error().getMessage());
            JSONObject body = new JSONObject(server.next().body);
            assertEquals("u9", body.getString("user_id"));
            assertEquals("normal", body.getString("type"));
            assertEquals("solo", body.getJSONArray("flags").getString(0));

            server.status = 500;
            TestApiServer.Reply http = new TestApiServer.Reply();
            ApiManager.getUserInfo(1, http);
            assertEquals("請求失敗", http.error().getMessage());
            server.next();

            TestApiServer.Reply empty = new TestApiServer.Reply();
            ApiManager.getUserInfoWithStatus(empty, "", "", false);
            assertEquals("UserId is Null", empty.error().getMessage());
            assertNull(server.calls.poll(300, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void acceptFriendSendsTheIdInTheQueryOfAGet() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            TestApiServer.Reply reply = new TestApiServer.Reply();
            ApiManager.acceptFriend(reply, "f42");
            assertNull(reply.error());
            TestApiServer.Call call = server.next();
            assertEquals("GET", call.method);
            assertEquals("/friend/accept?friend_id=f42", call.uri);
        }
    }

    @Test
    public void addFriendIsSentForARegisteredUserOnly() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{\"state\":\"sent\"}"))) {
            List<String> results = new CopyOnWriteArrayList<>();
            Action<String> failed = message -> results.add("failed");

            GlobalUserState.getGlobalState().setTourist(true);
            ApiManager.addFriend(body -> results.add("sent"), failed, failed, "friend-1", false);
            GlobalUserState.getGlobalState().setTourist(false);
            ApiManager.addFriend(body -> results.add("sent"), failed, failed, "100234", false);
            assertNull(server.calls.poll(300, TimeUnit.MILLISECONDS));

            ApiManager.addFriend(body -> results.add("sent " + body), failed, failed, "friend-1", false);
            TestApiServer.Call call = server.next();
            assertEquals("/friend/add", call.uri);
            assertEquals("friend-1", new JSONObject(call.body).getString("friend_id"));
            long end = System.currentTimeMillis() + 5000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(List.of("sent {\"state\":\"sent\"}"), results);
        }
    }
}
