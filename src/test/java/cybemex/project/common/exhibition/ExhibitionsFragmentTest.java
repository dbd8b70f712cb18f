package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsFragmentTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setSafeLock(false);
    }

    @Test
    public void theLockButtonTurnsTheGiftSafeLockOnForTheUserAndOffAgain() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setSafeLock(false);
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            ExhibitionsActivity activity = Robolectric.buildActivity(ExhibitionsActivity.class, intent).setup().get();

            activity.exhibitionsFragment.getView().findViewById(R.id.gift_lock).performClick();
            assertTrue(TestApiServer.until(() -> GlobalUserState.getGlobalState().isSafeLock()));
            JSONObject sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/gift/safe_lock/set")).findFirst().get().body);
            assertEquals(1, sent.getInt("lock"));
            assertEquals("me", sent.getString("user_id"));

            server.calls.clear();
            activity.exhibitionsFragment.getView().findViewById(R.id.gift_lock).performClick();
            assertTrue(TestApiServer.until(() -> !GlobalUserState.getGlobalState().isSafeLock()));
            sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/gift/safe_lock/set")).findFirst().get().body);
            assertEquals(0, sent.getInt("lock"));
        }
    }
}
