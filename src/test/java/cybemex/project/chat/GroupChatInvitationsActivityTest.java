package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.chat.api.ConversationGroupChatsListManager;

@RunWith(RobolectricTestRunner.class)
public class GroupChatInvitationsActivityTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String infoAnswer;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crowd_chat/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = path.startsWith("/crowd_chat/crowd_info") ? infoAnswer : "{\"code\":1000,\"message\":\"joined\"}";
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

    private static Intent invitation() {
        return new Intent(RuntimeEnvironment.getApplication(), GroupChatInvitationsActivity.class)
                .putExtra("RECEIVED_MES_ID", "msg3").putExtra("RECEIVED_USER_ID", "u2")
                .putExtra("GROUP_CROWD_ID", "c9").putExtra("GROUP_CROWD_NAME", "Cats").putExtra("GROUP_CROWD_IMAGE", "");
    }

    @Test
    public void acceptingAnInvitationJoinsTheGroupAndOpensItsChat() throws Exception {
        infoAnswer = "{\"code\":1000,\"message\":\"\",\"data\":{\"crowd_id\":\"c9\",\"name\":\"Cats\",\"member_count\":12}}";
        GroupChatInvitationsActivity activity = Robolectric.buildActivity(GroupChatInvitationsActivity.class, invitation()).setup().get();
        TextView name = activity.findViewById(R.id.ltv_group_name);
        await(() -> name.getText().toString().endsWith("(12)"));
        assertEquals("Cats  (12)", name.getText().toString());

        activity.findViewById(R.id.ltv_not_moment).performClick();
        await(activity::isFinishing);
        String join = requests.get(1);
        assertTrue(join, join.startsWith("/crowd_chat/join "));
        JSONObject body = new JSONObject(join.substring(join.indexOf('{')));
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
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
