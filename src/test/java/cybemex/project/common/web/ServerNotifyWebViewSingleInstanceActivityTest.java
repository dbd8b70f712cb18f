package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServerNotifyWebViewSingleInstanceActivityTest {

    @Test
    public void aKeptTransparentPageComesBackWithTheCommandOfTheHomeScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        ActivityController<ServerNotifyWebViewSingleInstanceActivity> controller = null;
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":{\"url\":"
                    + "\"https://pages.example/party?switch_controller=true\",\"webType\":\"transparent\"}}");
            Intent intent = shadowOf(caller).getNextStartedActivity();
            assertEquals(ServerNotifyWebViewSingleInstanceActivity.class.getName(), intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(ServerNotifyWebViewSingleInstanceActivity.class, intent).setup();
            ServerNotifyWebViewSingleInstanceActivity activity = controller.get();
            assertFalse(activity.isFinishing());
            WebView webView = activity.findViewById(R.id.webview);
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://pages.example/party?switch_controller=true"));
            assertEquals(activity.getComponentName(), GlobalUserState.getGlobalState().getRnWebComponentName());

            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SWITCH_CONTROLLER\",\"params\":{\"operate\":\"closeRN\","
                    + "\"sendAction\":{\"type\":\"back\"}}}");
            assertEquals(activity.getComponentName(), shadowOf(caller).getNextStartedActivity().getComponent());
            assertEquals("javascript:sendNativeCommend('{\"type\":\"back\"}')", shadowOf(webView).getLastEvaluatedJavascript());

            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SWITCH_CONTROLLER\",\"params\":{\"operate\":\"openRN\"}}");
            assertEquals("com.quavonor.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}
