package cybemex.project.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransWebViewActivityTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setCurRoomId(null);
    }

    @Test
    public void aPageOverTheRoomLoadsWithTheRoomAndClosesFromItsButton() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalUserState.getGlobalState().setCurRoomId("r9");
        TransWebViewActivity.start(caller, "https://pages.example/gift?id=2");
        TransWebViewActivity activity = Robolectric.buildActivity(TransWebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/gift?id=2"));
        assertTrue(loaded, loaded.endsWith("&room_id=r9"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_close).getVisibility());
        activity.findViewById(R.id.right_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
