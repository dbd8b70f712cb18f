package cybemex.project.common.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnifiedBridgeFilterImplTest {

    private Activity activity;
    private UnifiedBridgeFilterImpl filter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new UnifiedBridgeFilterImpl(activity);
        UnifiedBridge.RegisterFilter(filter);
    }

    @After
    public void tearDown() {
        UnifiedBridge.UnRegisterFilter(filter);
        UnifiedBridge.UnRegisterHandler(this);
    }

    @Test
    public void openWebViewFromReactNativeOpensTheWebScreenWithTheToken() {
        GlobalUserState.getGlobalState().setToken("tok");
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":"
                + "{\"url\":\"https://pages.example/event?id=3\",\"needToken\":true}}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pages.example/event?id=3&access_token=tok", intent.getStringExtra("LOAD_URL"));

        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_OPEN_WEBVIEW\",\"params\":{\"url\":\"https://pages.example/help\",\"needToken\":true}}");
        assertEquals("https://pages.example/help?access_token=tok", shadowOf(activity).getNextStartedActivity().getStringExtra("LOAD_URL"));
    }

    @Test
    public void settingsActionsAreConsumedAndOthersReachTheRegisteredHandlers() {
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_UPDATE_PROFILE_MODE\",\"params\":{\"mode\":\"light\"}}");
        assertTrue(GlobalUserState.getGlobalState().getProfileLight());
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_UPDATE_PROFILE_MODE\",\"params\":{\"mode\":\"dark\"}}");
        assertFalse(GlobalUserState.getGlobalState().getProfileLight());

        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SHOW_NATIVE_TOAST\",\"params\":{\"message\":\"saved\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        List<String> seen = new ArrayList<>();
        UnifiedBridge.RegisterHandler(this, "ACTION_SHOW_NATIVE_TOAST", event -> seen.add("filtered"), false);
        UnifiedBridge.RegisterHandler(this, "CUSTOM_ACTION", event -> seen.add("always"), false);
        UnifiedBridge.RegisterHandler(this, "CUSTOM_ACTION", event -> seen.add("once"));
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_SHOW_NATIVE_TOAST\",\"params\":{\"message\":\"\"}}");
        UnifiedBridge.EmitReceive("{\"action\":\"CUSTOM_ACTION\"}");
        UnifiedBridge.EmitReceive("{\"action\":\"CUSTOM_ACTION\"}");
        UnifiedBridge.EmitReceive("{\"params\":{}}");
        assertEquals(List.of("always", "once", "always"), seen);
    }
}
