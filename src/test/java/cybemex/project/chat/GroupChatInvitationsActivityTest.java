package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class GroupChatInvitationsActivityTest {

    private volatile String infoAnswer;
    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> call.uri.startsWith("/crowd_chat/crowd_info") ? infoAnswer : "{\"code\":1000,\"message\":\"joined\"}");
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        ConversationGroupChatsListManager.INSTANCE.getChatList().clear();
        api.close();
    }

    private static Intent invitation() {
        return new Intent(RuntimeEnvironment.getApplication(), GroupChatInvitationsActivity.class)
                .putExtra("RECEIVED_MES_ID", "msg3").putExtra("RECEIVED_USER_ID", "u2")
                .putExtra("GROUP_CROWD_ID", "c9").putExtra("GROUP_CROWD_NAME", "Cats").putExtra("GROUP_CROWD_IMAGE", "");
    }

    @Test
    public void acceptingAnInvitationJoinsTheGroupAndOpensItsChat() throws Exception {
        infoAnswer = TestApiServer.ok("{\"crowd_id\":\"c9\",\"name\":\"Cats\",\"member_count\":12}");
        GroupChatInvitationsActivity activity = Robolectric.buildActivity(GroupChatInvitationsActivity.class, invitation()).setup().get();
        TextView name = activity.findViewById(R.id.ltv_group_name);
        TestApiServer.until(() -> name.getText().toString().endsWith("(12)"));
        assertEquals("Cats  (12)", name.getText().toString());

        activity.findViewById(R.id.ltv_not_moment).performClick();
        TestApiServer.until(activity::isFinishing);
        api.next();
        TestApiServer.Call join = api.next();
        assertEquals("/crowd_chat/join", join.uri);
        JSONObject body = new JSONObject(join.body);
        assertEquals("msg3", body.getString("cov_data_id"));
        assertEquals("u2", body.getString("invite_user_id"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(ConversationGroupChatsListManager.INSTANCE.getChatListContainsItem("c9"));
    }

    @Test
    public void anUnknownGroupClosesTheInvitation() throws InterruptedException {
        infoAnswer = "{\"code\":4004,\"message\":\"no such group\"}";
        GroupChatInvitationsActivity activity = Robolectric.buildActivity(GroupChatInvitationsActivity.class, invitation()).setup().get();
        TestApiServer.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
