package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class BannerWebViewActivityTest {

    @Test
    public void theBannersOpenOnTheChosenOneAndATabLoadsAnother() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedBridgeFilterImpl filter = new UnifiedBridgeFilterImpl(caller);
        UnifiedBridge.RegisterFilter(filter);
        GlobalUserState.getGlobalState().setToken("tok");
        try {
            UnifiedBridge.EmitReceive("{\"action\":\"ACTION_HOME_BANNER_ACTIVITIES\",\"params\":{\"current_id\":\"b2\",\"list\":["
                    + "{\"_id\":\"b1\",\"note\":\"Spring\",\"notify_body\":{\"url\":\"https://pages.example/spring\"}},"
                    + "{\"_id\":\"b2\",\"note\":\"Summer\",\"notify_body\":{\"url\":\"https://pages.example/summer?x=1\"}}]}}");
        } finally {
            UnifiedBridge.UnRegisterFilter(filter);
        }
        ActivityController<BannerWebViewActivity> controller = Robolectric.buildActivity(BannerWebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        BannerWebViewActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/summer?x=1&access_token=tok"));
        RecyclerView tabs = activity.findViewById(R.id.tv_recyclerview);
        assertEquals(2, tabs.getAdapter().getItemCount());

        // On the 320 px screen the strip shows both notes side by side, the current one (Summer) among them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getChildCount());
        assertEquals("Summer", ((TextView) tabs.getChildAt(1).findViewById(R.id.cover_tv)).getText().toString());
        assertTrue(tabs.getChildAt(1).getRight() <= 320);
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(tabs.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/spring?access_token=tok"));
        assertEquals(0, activity.currentIndex);
        // the screen's bridge filter is process-wide until the screen is destroyed
        controller.destroy();
    }
}
