package cybemex.project.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nornedex.GlobalUserState;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationViewManagerTest {

    @Test
    public void aGroupChatLearnsItsMembersNamesAndHeads() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok-1");
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/crowd_chat/member_list")
                ? TestApiServer.ok("{\"datas\":[{\"user_id\":\"u7\",\"name\":\"Ann\",\"image\":\"https://img.example/ann.png\",\"sex\":2}]}")
                : TestApiServer.ok("{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            GlobalConversationHelper.openCrowdChat(home, "c9", "Cats", "");
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

            assertTrue(TestApiServer.until(() -> chat.conversationContext.findUser("u7") != null));
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/crowd_chat/member_list")) {
                call = api.next();
            }
            assertEquals("GET /crowd_chat/member_list?crowd_id=c9 tok-1", call.method + " " + call.uri + " " + call.token);
            assertEquals("Ann", chat.conversationContext.findUser("u7").userName);
            assertEquals("https://img.example/ann.png", chat.conversationContext.findUser("u7").userHead);
        } finally {
            GlobalUserState.getGlobalState().setToken(null);
        }
    }
}
