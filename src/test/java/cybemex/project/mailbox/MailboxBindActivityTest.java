package cybemex.project.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
