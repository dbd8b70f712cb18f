package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewSingleInstanceActivityTest {

    private UnifiedBridgeFilterImpl filter;
    private ActivityController<WebViewSingleInstanceActivity> controller;

    /** The bridge's filters are process-wide: the test's and the screen's go when the test ends. */
    @After
    public void tearDown() {
        UnifiedBridge.UnRegisterFilter(filter);
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aSwitchControllerPageWithoutTitleBarOpensInTheSingleInstanceScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        GlobalUserState.getGlobalState().setToken("tok");
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":{\"url\":"
                + "\"https://pages.example/shop?switch_controller=true\",\"needToken\":true,\"noTitleBar\":true}}");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewSingleInstanceActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(WebViewSingleInstanceActivity.class, intent).setup();
        WebViewSingleInstanceActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/shop?switch_controller=true&access_token=tok"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("WereWolf"));
        assertEquals(View.GONE, activity.findViewById(R.id.titleView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.transparent_titleview_rank).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.transparent_title_view_action_right_rank).getVisibility());
    }
}
