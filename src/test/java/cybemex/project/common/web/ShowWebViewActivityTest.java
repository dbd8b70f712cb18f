package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowWebViewActivityTest {

    @Test
    public void thePageLoadsAndItsCallbackIsCalledWhenTheScreenCloses() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebViewActivity.class);
            intent.putExtra("LOAD_URL", "https://pages.example/fortune?x=1");
            intent.putExtra("CALLBACK_URL", api.url() + "/fortune/closed?id=5");
            ActivityController<ShowWebViewActivity> controller = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup();
            ShowWebViewActivity activity = controller.get();
            assertFalse(activity.isFinishing());
            WebView webView = activity.findViewById(R.id.webview);
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://pages.example/fortune?x=1"));

            controller.pause().stop().destroy();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/fortune/"))));
            TestApiServer.Call closed = api.calls.stream().filter(call -> call.uri.startsWith("/fortune/")).findFirst().get();
            assertEquals("GET", closed.method);
            assertEquals("/fortune/closed?id=5", closed.uri);
        }
    }
}
