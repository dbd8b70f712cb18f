package cybemex.project.chat.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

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

@RunWith(RobolectricTestRunner.class)
public class ConversationPrivacySettingDialogTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String data = exchange.getRequestURI().getPath().equals("/user/info") ? "{\"id\":\"u1\",\"privacy\":{\"state\":5}}" : "{}";
            byte[] body = ("{\"code\":1000,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.cachedRequestUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("u1");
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
    public void allowingStrangersSetsOnlyTheirBitOfTheSavedPrivacy() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationPrivacySettingDialog dialog = new ConversationPrivacySettingDialog(activity);
        dialog.show();
        RadioButton allow = dialog.findViewById(R.id.radio1);
        RadioButton refuse = dialog.findViewById(R.id.radio2);
        await(allow::isEnabled);
        assertTrue(refuse.isChecked());

        allow.performClick();
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        await(() -> requests.size() > 1);
        assertTrue(requests.toString(), requests.contains("/user/updatePrivacy?state=69"));
    }
}
