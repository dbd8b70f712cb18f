package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.Lifecycle;

import cn.sytarex.support.SharePreStoreUtils;

import com.facebook.react.ReactInstanceManager;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.RNActivityManager;

import java.net.ServerSocket;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheReactHostToResumedAndAppliesTheAnswerToItsFirstRequest() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        LocalServer.main(new String[] {String.valueOf(port)});
        SharePreStoreUtils.putString(RuntimeEnvironment.getApplication(), "REQUEST_NAME", "REQUEST_URL", "http://127.0.0.1:" + port);
        GlobalUserState.getGlobalState().setLockEmotions(null);
        // Frames come as time passes, as on a device: React Native's UI queue asks for one in each frame.
        ShadowChoreographer.setPaused(true);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactInstanceManager host = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertSame(activity, RNActivityManager.INSTANCE.GetRNActivity());
        long deadline = System.currentTimeMillis() + 5000;
        while ((host.getCurrentReactContext() == null
                || GlobalUserState.getGlobalState().getLockEmotions() == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(host.getCurrentReactContext());
        assertEquals(0, GlobalUserState.getGlobalState().getLockEmotions().size());

        controller.pause().stop().destroy();
        assertNull(RNActivityManager.INSTANCE.GetRNActivity());
    }
}
