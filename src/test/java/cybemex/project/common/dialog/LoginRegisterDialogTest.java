package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.config.IsTouristDestroyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterDialogTest {

    private final List<IsTouristDestroyEvent> signUps = new ArrayList<>();

    @Subscribe
    public void onEvent(IsTouristDestroyEvent event) {
        signUps.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        GlobalUserState.getGlobalState().setTourist(false);
    }

    @Test
    public void aGuestWhoWouldAddAFriendIsAskedToSignUpAndSigningUpLeavesTheProfile() throws Exception {
        GlobalUserState.getGlobalState().setTourist(true);
        EventBus.getDefault().register(this);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/user/info")
                ? "{\"id\":\"u7\",\"name\":\"Mia\",\"sex\":2,\"is_friend\":false,\"feed_datas\":{},"
                        + "\"game\":{},\"active\":{},\"role\":{},\"gift_cat_meta\":[]}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PersonalInfoActivity.Launch(caller, "u7");
            PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            TextView name = activity.findViewById(R.id.user_remark_name);
            assertTrue(TestApiServer.until(() -> "Mia".contentEquals(name.getText())));
            // the page's buttons are bound once the gift tabs are built, a second after the answer
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            activity.findViewById(R.id.action_add_friend).performClick();
            LoginRegisterDialog prompt = (LoginRegisterDialog) ShadowDialog.getLatestDialog();
            prompt.findViewById(R.id.lb_bllck).performClick();
            assertFalse(prompt.isShowing());
            assertFalse(activity.isFinishing());
            assertTrue(api.calls.stream().noneMatch(call -> call.uri.equals("/friend/add")));

            activity.findViewById(R.id.action_add_friend).performClick();
            LoginRegisterDialog again = (LoginRegisterDialog) ShadowDialog.getLatestDialog();
            again.findViewById(R.id.lb_confirm).performClick();
            assertFalse(again.isShowing());
            assertEquals(1, signUps.size());
            assertTrue(activity.isFinishing());
        }
    }
}
