package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aPageOpensInTheWebViewUnderTheChosenTitleColor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithTitleColor(caller, "https://pages.example/rank?x=1", "#112233");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/rank?x=1&access_token="));
        assertTrue(loaded, loaded.contains("&pt=android&"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("WereWolf"));
        View statusBar = activity.findViewById(R.id.status_bar_v);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        assertEquals(0xFF112233, ((ColorDrawable) statusBar.getBackground()).getColor());
    }

    @Test
    public void thePagesScriptRecoloursTheBarsWithAValidColourOnly() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/store");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewActivity$3 page = (WebViewActivity$3) shadowOf(webView).getJavascriptInterface("WereWolf");
        View statusBar = activity.findViewById(R.id.status_bar_v);

        page.updateTitleColor("#00FF00");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) statusBar.getBackground()).getColor());
        page.updateTitleColor("no colour");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) statusBar.getBackground()).getColor());
    }
}
