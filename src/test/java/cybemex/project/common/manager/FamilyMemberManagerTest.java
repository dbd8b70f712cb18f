package cybemex.project.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.chat.ChatScript;
import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyMemberManagerTest {

    private TestApiServer server;
    private ChatScript script;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        // 60 members: a full first page of 50, then the last 10 from offset 50.
        server = TestApiServer.forRetrofit(call -> {
            if (call.uri.startsWith("/group/info/team5")) {
                return TestApiServer.ok("{\"group\":{\"group_id\":\"team5\"}}");
            } else if (!call.uri.startsWith("/group/members/")) {
                return TestApiServer.ok("{}");
            }
            int from = call.uri.contains("skip=0&") ? 0 : 50;
            StringBuilder members = new StringBuilder();
            for (int i = from; i < Math.min(from + 50, 60); i++) {
                members.append(i == from ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"name\":\"Member ").append(i).append("\"}");
            }
            return TestApiServer.ok("{\"datas\":[" + members + "],\"total\":60}");
        });
    }

    @After
    public void tearDown() {
        script.close();
        server.close();
    }

    /** The family chat as the script opens it. */
    private ConversationActivity familyChat() throws Exception {
        script = new ChatScript();
        return script.open(ConversationActivity.class, "ACTION_ENTER_FAMILY_CONVERSATION", new JSONObject().put("gid", "team5")).get();
    }

    private TestApiServer.Call membersCall() throws InterruptedException {
        TestApiServer.Call call = server.next();
        while (call != null && !call.uri.startsWith("/group/members/")) {
            call = server.next();
        }
        return call;
    }

    @Test
    public void familyChatLearnsEveryMemberPageByPage() throws Exception {
        ConversationActivity chat = familyChat();
        assertTrue(TestApiServer.until(() -> chat.conversationContext.findUser("m59") != null));

        TestApiServer.Call first = membersCall();
        assertEquals("GET /group/members/team5?skip=0&limit=50&sort=join_at%5C%2C1 tok-1", first.method + " " + first.uri + " " + first.token);
        assertEquals("/group/members/team5?skip=50&limit=50&sort=join_at%5C%2C1", membersCall().uri);
        assertEquals("Member 0", chat.conversationContext.findUser("m0").userName);
    }

    @Test
    public void aFailedPageShowsTheNetworkToastAndTellsTheChatNothing() throws Exception {
        server.status = 500;
        ConversationActivity chat = familyChat();
        assertTrue(TestApiServer.until(() -> chat.getString(R.string.network_is_unavailable).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(chat.conversationContext.findUser("m0"));
    }
}
