package cybemex.project.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupChatListActivityTest {

    private volatile String answer;
    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> answer);
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        ConversationGroupChatsListManager.INSTANCE.getChatList().clear();
        api.close();
    }

    @Test
    public void groupChatsAreListedWithTheirTotalAndFilteredBySearch() throws InterruptedException {
        answer = TestApiServer.ok("{\"total\":2,\"datas\":["
                + "{\"crowd_id\":\"101\",\"name\":\"Cats\"},{\"crowd_id\":\"202\",\"name\":\"Dogs\"}]}");
        ConversationGroupChatListActivity activity = Robolectric.buildActivity(ConversationGroupChatListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_group);
        TextView total = activity.findViewById(R.id.ltv_setting);
        TestApiServer.until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(activity.getString(R.string.conversation_chat_group_chats, "2"), total.getText().toString());
        EditText search = activity.findViewById(R.id.mFriendSearch);
        search.setText("20");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("Birds");
        assertEquals(0, list.getAdapter().getItemCount());
        TextView tip = activity.findViewById(R.id.ltv_not_moment);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.conversation_chat_not_related_group_chats), tip.getText().toString());
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws InterruptedException {
        answer = "{\"code\":4001,\"message\":\"not allowed\"}";
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        Robolectric.buildActivity(ConversationGroupChatListActivity.class).setup();
        TestApiServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not allowed", ShadowToast.getTextOfLatestToast());
    }
}
