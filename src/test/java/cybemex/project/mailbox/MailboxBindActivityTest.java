package cybemex.project.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.BindEmailConfig;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sytarex.support.SharePreStoreUtils;

@RunWith(RobolectricTestRunner.class)
public class MailboxBindActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.endsWith("send_code") ? "{}" : "{\"cur_email\":\"a@b.io\"}"));
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("u5");
    }

    @After
    public void tearDown() {
        api.close();
        GlobalUserState.getGlobalState().setbindEmailConfig(null);
    }

    private List<String> requests() {
        return api.calls.stream().filter(call -> call.uri.startsWith("/bind_email/"))
                .map(call -> call.uri + " " + call.body).collect(Collectors.toList());
    }

    @Test
    public void aCodeIsMailedThenTheBindingIsCheckedAndTheScreenCloses() throws InterruptedException {
        MailboxBindActivity activity = Robolectric.buildActivity(MailboxBindActivity.class).setup().get();
        activity.btnBind.performClick();
        Thread.sleep(100);
        assertTrue(requests().isEmpty());

        activity.mailboxInput.setText(" a@b.io ");
        activity.btnBind.performClick();
        TestApiServer.until(() -> activity.countDownTask != null);
        assertEquals("/bind_email/send_code {\"email\":\"a@b.io\"}", requests().get(0));
        assertEquals(View.GONE, activity.inputContainer.getVisibility());
        assertEquals("180s", ((TextView) activity.btnCaptcha).getText().toString());
        assertFalse(activity.btnCaptcha.isEnabled());
        assertEquals(" a@b.io ", SharePreStoreUtils.getString(activity, "MailboxBindActivity", "BindMailboxu5", ""));

        activity.findViewById(R.id.btn_verified).performClick();
        TestApiServer.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("a@b.io", GlobalUserState.getGlobalState().getBindedEmail().cur_email);
    }

    @Test
    public void aSentCodeWithoutDataStillMovesToTheVerifyStep() throws Exception {
        api.close();
        api = new TestApiServer(call -> call.uri.endsWith("send_code") ? "{\"code\":1000,\"message\":\"sent\"}" : TestApiServer.ok("{}"));
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        MailboxBindActivity activity = Robolectric.buildActivity(MailboxBindActivity.class).setup().get();
        activity.mailboxInput.setText("a@b.io");
        activity.btnBind.performClick();
        assertTrue(TestApiServer.until(() -> activity.countDownTask != null));
        assertEquals(View.VISIBLE, activity.verifyContainer.getVisibility());
        assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.str_email_binding_send_succeeded).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPurchaseParkedForTheBindingGoesOnOnceTheEmailIsBound() throws InterruptedException {
        BindEmailConfig recharge = new BindEmailConfig();
        recharge.type = "recharge";
        ArrayList<BindEmailConfig> config = new ArrayList<>();
        config.add(recharge);
        GlobalUserState.getGlobalState().setbindEmailConfig(config);
        GlobalUserState.getGlobalState().setBindedEmail(null);
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();

        PayActivity.Companion.startInAppPay(shop, "gems_60", "google", "0.99", "recharge");
        Intent bind = shadowOf(shop).getNextStartedActivity();
        assertEquals(MailboxBindActivity.class.getName(), bind.getComponent().getClassName());

        ActivityController<MailboxBindActivity> controller = Robolectric.buildActivity(MailboxBindActivity.class, bind).setup();
        controller.get().findViewById(R.id.btn_verified).performClick();
        TestApiServer.until(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("gems_60", IntentDataHelper.getProductId(pay));
    }
}
