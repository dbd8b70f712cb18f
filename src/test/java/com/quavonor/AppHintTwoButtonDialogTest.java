package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sytarex.support.SharePreStoreUtils;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The home screen offers the room that a disconnect left. */
@RunWith(RobolectricTestRunner.class)
public class AppHintTwoButtonDialogTest {

    @Test
    public void aRoomLeftByADisconnectIsOfferedAndConfirmEntersItAgain() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/server/disconnectInfo")
                ? "{\"type\":\"simple\",\"room_id\":\"r7\",\"password\":\"\"}" : "{}"))) {
            SharePreStoreUtils.putString(RuntimeEnvironment.getApplication(), "REQUEST_NAME", "REQUEST_URL", api.url());
            ShadowChoreographer.setPaused(true);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                return activity.disconnectDialog != null;
            }));
            AppHintTwoButtonDialog dialog = activity.disconnectDialog;
            assertTrue(dialog.isShowing());

            dialog.findViewById(com.R.id.btn_sure).performClick();
            assertFalse(dialog.isShowing());
            assertNull(activity.disConnectInfo);
            Intent enter = shadowOf(activity).getNextStartedActivity();
            assertEquals(RoomLaunchActivity.class.getName(), enter.getComponent().getClassName());
            controller.pause().stop().destroy();
        }
    }
}
