package cybemex.couple.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.nornedex.GlobalUserState;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.couple.utils.CoupleUtils;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.web.FullWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class CPAllCertificatesDialogTest {

    @Test
    public void theCoupleHomePageShowsTheCertificatesOfTheCouple() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setToken("tk");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/revisit_wedding/getCertificate")
                ? "{\"userInfoList\":[],\"certificate\":[{},{}]}" : "{\"_id\":\"c7\",\"status\":1,\"user_info\":{\"id\":\"me\",\"name\":\"Me\",\"image\":\"\"},\"target_info\":{\"id\":\"u2\",\"name\":\"Bo\",\"image\":\"\"}}"))) {
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();
            CoupleUtils.openCoupleHome(app, "a", "b", "c7", "room");
            Intent intent = shadowOf(app).getNextStartedActivity();
            ActivityController<FullWebViewActivity> controller = Robolectric.buildActivity(FullWebViewActivity.class, intent).setup();
            FullWebViewActivity home = controller.get();

            // The couple home page asks for the certificates through its script bridge.
            Object bridge = shadowOf((WebView) home.webView).getJavascriptInterface("WereWolf");
            Method send = bridge.getClass().getMethod("sendJSCommend", String.class);
            send.setAccessible(true);
            send.invoke(bridge, "{\"action\":\"CP_HOME_ACTION_CERTIFICATE\"}");
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof CPAllCertificatesDialog));
            CPAllCertificatesDialog dialog = (CPAllCertificatesDialog) ShadowDialog.getLatestDialog();
            ViewPager2 pages = dialog.findViewById(cybemex.couple.R.id.vp_couple);
            assertTrue(TestApiServer.until(() -> pages.getAdapter().getItemCount() == 3));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/revisit_wedding/getCertificate?cp_id=c7")));
            assertEquals(3, ((android.view.ViewGroup) dialog.findViewById(com.R.id.pager_index)).getChildCount());
            // The page's bridge filter stays registered with the process-wide bridge until its screen goes.
            controller.destroy();
        }
    }
}
