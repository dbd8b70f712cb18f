package cybemex.project.chat.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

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

@RunWith(RobolectricTestRunner.class)
public class ConversationPrivacySettingDialogTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/user/info") ? "{\"id\":\"u1\",\"privacy\":{\"state\":5}}" : "{}"));
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("u1");
    }

    @After
    public void tearDown() {
        api.close();
    }

    @Test
    public void allowingStrangersSetsOnlyTheirBitOfTheSavedPrivacy() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationPrivacySettingDialog dialog = new ConversationPrivacySettingDialog(activity);
        dialog.show();
        RadioButton allow = dialog.findViewById(R.id.radio1);
        RadioButton refuse = dialog.findViewById(R.id.radio2);
        TestApiServer.until(allow::isEnabled);
        assertTrue(refuse.isChecked());

        allow.performClick();
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        TestApiServer.until(() -> api.calls.size() > 1);
        List<String> requests = api.calls.stream().map(call -> call.uri).collect(Collectors.toList());
        assertTrue(requests.toString(), requests.contains("/user/updatePrivacy?state=69"));
    }
}
