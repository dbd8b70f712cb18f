package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.web.WebViewActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDetailDialogTest {

    private ActivityController<WebViewActivity> controller;

    /** The screen's bridge filter is process-wide until the screen is destroyed. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void aPlayerThePageNamesIsShownAddedAsFriendAndHisProfileOpened() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setTourist(false);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/user/info")
                ? "{\"id\":\"u71\",\"name\":\"Bob\",\"uid\":77,\"is_friend\":false,\"game\":{\"win\":3,\"lose\":1}}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            WebViewActivity.startWithToken(caller, "https://pages.example/records");
            controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
            WebViewActivity activity = controller.get();
            Object page = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("WereWolf");
            Method send = page.getClass().getMethod("sendJSCommend", String.class);
            send.setAccessible(true);

            // The game-record page asks for a player's card.
            send.invoke(page, "{\"action\":\"game_record_user_info\",\"params\":{\"user_id\":\"u71\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UserDetailDialog);
            assertTrue(dialog.isShowing());
            View add = dialog.findViewById(R.id.user_add_page);
            assertTrue(TestApiServer.until(() -> add.getVisibility() == View.VISIBLE));
            TestApiServer.Call info = api.calls.stream().filter(c -> c.uri.equals("/user/info")).findFirst().get();
            assertTrue(info.body, info.body.contains("u71"));

            add.performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.body.contains("\"friend_id\":\"u71\""))));

            dialog.findViewById(R.id.user_detail_container).performClick();
            assertFalse(dialog.isShowing());
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("u71", IntentDataHelper.getUserID(profile));
        }
    }
}
