package cybemex.project.common.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void theRechargePageOpensWithTheUsersToken() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok-9");
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            RechargeActivity.Launch(caller);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());

            RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
            String loaded = shadowOf(activity.webView).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(server.url() + "/recharge?access_token=tok-9&channel=roomrecharge"));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // a tap above the page closes it
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(com.R.id.id_container));
            assertTrue(activity.isFinishing());
        }
    }
}
