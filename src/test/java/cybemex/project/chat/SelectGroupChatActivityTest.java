package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupChatActivityTest {

    @Test
    public void theGroupChatsLoadAndTheSearchFiltersThemByNameOrNumber() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/crowd_chat/list?page=1")
                ? "{\"total\":2,\"datas\":[{\"crowd_id\":\"3120\",\"name\":\"Singers\"},{\"crowd_id\":\"55\",\"name\":\"Dancers\"}]}"
                : "{\"total\":2,\"datas\":[]}"))) {
            GlobalUserState.getGlobalState().setToken("t1");
            SelectGroupChatActivity activity = Robolectric.buildActivity(SelectGroupChatActivity.class).setup().get();
            assertEquals("/crowd_chat/list?page=1", api.next().uri);
            RecyclerView list = activity.findViewById(R.id.rv_group);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));

            EditText search = activity.findViewById(R.id.mFriendSearch);
            search.setText("12");
            assertEquals(1, list.getAdapter().getItemCount());
            search.setText("Dan");
            assertEquals(1, list.getAdapter().getItemCount());
            search.setText("zz");
            assertEquals(0, list.getAdapter().getItemCount());
            TextView empty = activity.findViewById(R.id.ltv_not_moment);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(MessageUtils.getString(R.string.conversation_chat_not_related_group_chats), empty.getText().toString());
            search.setText("");
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            GlobalUserState.getGlobalState().setToken(null);
        }
    }
}
