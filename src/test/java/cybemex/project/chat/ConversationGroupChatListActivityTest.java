package cybemex.project.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.chat.api.ConversationGroupChatsListManager;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupChatListActivityTest {

    private volatile String answer;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crowd_chat/list", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        ConversationGroupChatsListManager.INSTANCE.getChatList().clear();
        Constant.cachedRequestUrl = "";
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void groupChatsAreListedWithTheirTotalAndFilteredBySearch() throws InterruptedException {
        answer = "{\"code\":1000,\"message\":\"\",\"data\":{\"total\":2,\"datas\":["
                + "{\"crowd_id\":\"101\",\"name\":\"Cats\"},{\"crowd_id\":\"202\",\"name\":\"Dogs\"}]}}";
        ConversationGroupChatListActivity activity = Robolectric.buildActivity(ConversationGroupChatListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_group);
        TextView total = activity.findViewById(R.id.ltv_setting);
        await(() -> list.getAdapter().getItemCount() == 2);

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
        ToastToolKit.context = RuntimeEnvironment.getApplication();
        ToastToolKit.pendingToasts.clear();
        Robolectric.buildActivity(ConversationGroupChatListActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not allowed", ShadowToast.getTextOfLatestToast());
    }
}
