package cybemex.project.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.sytarex.support.SharePreStoreUtils;

@RunWith(RobolectricTestRunner.class)
public class MailboxBindActivityTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bind_email/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = exchange.getRequestURI().getPath().endsWith("send_code") ? "{}" : "{\"cur_email\":\"a@b.io\"}";
            byte[] body = ("{\"code\":1000,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("u5");
    }

    @After
    public void tearDown() {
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
    public void aCodeIsMailedThenTheBindingIsCheckedAndTheScreenCloses() throws InterruptedException {
        MailboxBindActivity activity = Robolectric.buildActivity(MailboxBindActivity.class).setup().get();
        activity.btnBind.performClick();
        Thread.sleep(100);
        assertTrue(requests.isEmpty());

        activity.mailboxInput.setText(" a@b.io ");
        activity.btnBind.performClick();
        await(() -> activity.countDownTask != null);
        assertEquals("/bind_email/send_code {\"email\":\"a@b.io\"}", requests.get(0));
        assertEquals(View.GONE, activity.inputContainer.getVisibility());
        assertEquals("180s", ((TextView) activity.btnCaptcha).getText().toString());
        assertFalse(activity.btnCaptcha.isEnabled());
        assertEquals(" a@b.io ", SharePreStoreUtils.getString(activity, "MailboxBindActivity", "BindMailboxu5", ""));

        activity.findViewById(R.id.btn_verified).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("a@b.io", GlobalUserState.getGlobalState().getBindedEmail().cur_email);
    }
}
