package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.viewholder.ConversationGroupChatsViewHolder;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

/** A group chat invitation that Bea sends in her chat with u1, tapped there. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInvitationsActivityTest {

    private volatile String infoAnswer;
    private TestApiServer api;
    private ChatScript script;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> call.uri.startsWith("/crowd_chat/crowd_info") ? infoAnswer : "{\"code\":1000,\"message\":\"joined\"}");
        script = new ChatScript();
    }

    @After
    public void tearDown() {
        ConversationGroupChatsListManager.INSTANCE.getChatList().clear();
        script.close();
        api.close();
    }

    /** The invitation to Cats (c9) as Bea's chat shows it, tapped. */
    private GroupChatInvitationsActivity tapTheInvitation() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = script.open(ConversationActivity.class, "ACTION_START_CHAT", new JSONObject().put("id", "b7").put("name", "Bea")
                    .put("self_id", "u1").put("self_name", "Al").put("self_image", "http://img/al.png")).get();
            lobby.push("cs_cp2p_s", new JSONObject().put("_id", "msg3").put("from_id", "b7").put("to_id", "u1").put("cType", 1)
                    .put("created_at", "2030-01-01T10:00:00.000Z").put("cov_data", new JSONObject().put("mType", 108).put("data", new JSONObject()
                            .put("text", "join us").put("attrs", new JSONObject().put("USER_ID", "b7").put("USER_NAME", "Bea").put("USER_SEX", "2")
                                    .put("GROUP_CROWD_ID", "c9").put("GROUP_CROWD_NAME", "Cats").put("GROUP_CROWD_IMAGE", "")))));
            RecyclerView list = chat.messageList;
            assertTrue(TestApiServer.until(() -> list.findViewHolderForAdapterPosition(0) != null));
            ((ConversationGroupChatsViewHolder) list.findViewHolderForAdapterPosition(0)).rootView.performClick();
            return ChatScript.next(chat, GroupChatInvitationsActivity.class).get();
        }
    }

    @Test
    public void acceptingAnInvitationJoinsTheGroupAndOpensItsChat() throws Exception {
        infoAnswer = TestApiServer.ok("{\"crowd_id\":\"c9\",\"name\":\"Cats\",\"member_count\":12}");
        GroupChatInvitationsActivity activity = tapTheInvitation();
        TextView name = activity.findViewById(R.id.ltv_group_name);
        TestApiServer.until(() -> name.getText().toString().endsWith("(12)"));
        assertEquals("Cats  (12)", name.getText().toString());

        activity.findViewById(R.id.ltv_not_moment).performClick();
        TestApiServer.until(activity::isFinishing);
        TestApiServer.Call join = api.next();
        while (!join.uri.equals("/crowd_chat/join")) {
            join = api.next();
        }
        JSONObject body = new JSONObject(join.body);
        assertEquals("msg3", body.getString("cov_data_id"));
        assertEquals("b7", body.getString("invite_user_id"));
        ChatScript.next(activity, ConversationActivity.class);
        assertNotNull(ConversationGroupChatsListManager.INSTANCE.getChatListContainsItem("c9"));
    }

    @Test
    public void anUnknownGroupClosesTheInvitation() throws Exception {
        infoAnswer = "{\"code\":4004,\"message\":\"no such group\"}";
        GroupChatInvitationsActivity activity = tapTheInvitation();
        assertTrue(TestApiServer.until(activity::isFinishing));
    }
}
