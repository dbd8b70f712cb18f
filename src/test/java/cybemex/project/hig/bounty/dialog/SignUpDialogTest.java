package cybemex.project.hig.bounty.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.hig.bounty.activity.BountySquareActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpDialogTest {

    /** The next request to the path (the hall's pages load their own lists meanwhile). */
    @Test
    public void signingUpOnTheRulesPageSendsTheSignUpAndTheEventListReloads() throws Exception {
        ActivityController<BountySquareActivity> hall = null;
        ActivityController<WebViewActivity> rules = null;
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":[]}"))) {
            hall = Robolectric.buildActivity(BountySquareActivity.class).setup();
            View decor = hall.get().getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            // The event's rule page, as a tap on an open event opens it, and its sign-up button's command.
            WebViewActivity.startWithoutTitle(hall.get(), api.url() + "/hl/actions/jinbiaosai_rule?tournament_id=t3&isSignUp=0", true);
            rules = Robolectric.buildActivity(WebViewActivity.class, shadowOf(hall.get()).getNextStartedActivity()).setup();
            Object page = shadowOf((WebView) rules.get().findViewById(R.id.webview)).getJavascriptInterface("WereWolf");
            Method command = page.getClass().getMethod("sendJSCommend", String.class);
            command.setAccessible(true);
            command.invoke(page, "{\"action\":\"action_tournament_signup\",\"params\":{\"tournament_id\":\"t3\",\"isSignUp\":0,\"cost_count\":10}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rules.get().isFinishing());

            SignUpDialog signUp = (SignUpDialog) ShadowDialog.getLatestDialog();
            assertTrue(signUp.isShowing());
            api.calls.clear();
            signUp.findViewById(R.id.ll_dpend_container).performClick();
            TestApiServer.Call call = api.next("/tournament/userSignUp");
            assertTrue(call.body, call.body.contains("\"tournament_id\":\"t3\""));
            assertTrue(TestApiServer.until(() -> !signUp.isShowing()));
            // The open events' list reloads; the hall's other list may ask in between.
            assertNotNull(api.next("/tournament/list?skip=0&limit=20&status=1"));
        } finally {
            if (rules != null) {
                rules.destroy();
            }
            if (hall != null) {
                hall.get().finish();
                hall.pause().stop().destroy();
            }
        }
    }
}
