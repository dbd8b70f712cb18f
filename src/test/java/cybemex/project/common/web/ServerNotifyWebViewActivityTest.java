package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerNotifyWebViewActivityTest {

    @Test
    public void aTransparentPageOpensWithTheTokenAndClosesWhenItsScriptAsks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        GlobalUserState.getGlobalState().setToken("tok");
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":{\"url\":"
                    + "\"https://pages.example/lucky\",\"needToken\":true,\"webType\":\"transparent\"}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ServerNotifyWebViewActivity.class.getName(), intent.getComponent().getClassName());

        ServerNotifyWebViewActivity activity = Robolectric.buildActivity(ServerNotifyWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/lucky?access_token=tok"));
        Object page = shadowOf(webView).getJavascriptInterface("WereWolf");
        assertFalse(activity.isFinishing());

        // as the page's script calls it
        page.getClass().getMethod("sendJSCommend", String.class).invoke(page, "{\"action\":\"ACTION_CLOSE_VIEW\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
