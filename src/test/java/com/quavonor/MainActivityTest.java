package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import cn.sytarex.support.SharePreStoreUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import cybemex.project.MainApplication;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.TestRooms;
import cybemex.project.common.bridge.specialid.SpecialIdViewManager;
import cybemex.project.common.activity.GlobalSystemMsgDialogActivity;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.model.action.GlobalServerActionSystemMsg;
import cybemex.project.common.system.SystemController;
import cybemex.project.common.view.SpecialIdView;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainActivityTest {

    @Test
    public void startsTheReactHostToResumedAndAppliesTheAnswerToItsFirstRequest() throws Exception {
        startLocalServer();
        GlobalUserState.getGlobalState().setLockEmotions(null);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactInstanceManager host = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertSame(activity, RNActivityManager.INSTANCE.GetRNActivity());
        waitFor(() -> host.getCurrentReactContext() != null && GlobalUserState.getGlobalState().getLockEmotions() != null);
        assertNotNull(host.getCurrentReactContext());
        assertEquals(0, GlobalUserState.getGlobalState().getLockEmotions().size());
        // The app's start-up ran at the launcher's creation: the chat store is registered, the
        // no-play check that room entry makes answers, and a note from the script shows as a toast.
        assertTrue(MainApplication.getInstance().helperCache.get("ConversationMsgDBHelper") instanceof ConversationMsgDBHelper);
        assertNull(SystemController.isInNoPlayTime("u1", System.currentTimeMillis()));
        ((NativeJSModule) host.getCurrentReactContext().getNativeModule("NativeJSModule")).rnCallNative("Welcome back");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        assertNull(RNActivityManager.INSTANCE.GetRNActivity());
    }

    @Test
    public void sendsTheLinkThatOpenedItOnceTheScriptHasTheUserAndALaterPushAtOnce() throws Exception {
        startLocalServer();
        List<Object> sent = new ArrayList<>();
        RxToolKit.RxBuilder builder = RxToolKit.forName(FinishConversationEvent.class, "MainActivityTest");
        builder.action = sent::add;
        builder.subscribe();
        String link = "https://app.example?action=enterRoom&type=1&room_id=7";

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        MainActivity activity = controller.get();
        assertEquals(Collections.singletonList(link), activity.gotoCache);
        assertTrue(sent.isEmpty());

        // What NativeJSModule.initUserData posts once the script hands over the user.
        RxToolKit.post(new ActivityEvent.ReactNativeInitDataFinishEvent());
        GlobalUserState.getGlobalState().setReactiveNativeDataInit(true);
        // Posted events wait behind the view's frame, which comes as time passes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.gotoCache.isEmpty());
        assertEquals(1, sent.size());

        Intent push = new Intent(Intent.ACTION_MAIN);
        push.putExtra("com.avos.avoscloud.Data", "{\"app_goto\":\"https://app.example?action=gotoMiniGameList\"}");
        controller.newIntent(push);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.gotoCache.isEmpty());
        assertEquals(2, sent.size());

        RxToolKit.removeByTag("MainActivityTest");
        controller.pause().stop().destroy();
    }

    @Test
    public void showsAServerNoticeForADialogOverTheHomeScreen() throws Exception {
        startLocalServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GlobalServerActionSystemMsg notice = new GlobalServerActionSystemMsg();
        notice.show_type = "dialog";
        notice.title = "Notice";
        notice.content = "Maintenance at noon";
        notice.duration = 5;

        // What ServerNotifyGlobalServiceHandler posts for a system_msg shown as a dialog.
        EventBus.getDefault().post(new ActivityEvent.GlobalServiceSystemMsgEvent(notice));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent shown = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GlobalSystemMsgDialogActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("Notice", shown.getStringExtra("title"));
        assertEquals("Maintenance at noon", shown.getStringExtra("message"));
        assertEquals(5, shown.getIntExtra("left_time", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void theScriptsInvalidTokenLogsTheUserOutAndEndsTheGlobalService() throws Exception {
        startLocalServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager host = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        waitFor(() -> host.getCurrentReactContext() != null);
        GlobalUserState.getGlobalState().setReactiveNativeDataInit(true);

        ((NativeJSModule) host.getCurrentReactContext().getNativeModule("NativeJSModule"))
                .sendMessageToNative("{\"action\":\"ACTION_TOKEN_INVALID\",\"params\":{}}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertFalse(GlobalUserState.getGlobalState().isReactiveNativeDataInit());
        // The global service is told to end, from the service's own task thread.
        String action = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (!"global_destroy".equals(action) && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started == null) {
                Thread.sleep(10);
            } else {
                action = started.getStringExtra("global_action");
            }
        }
        assertEquals("global_destroy", action);
        controller.pause().stop().destroy();
    }

    @Test
    public void theScriptsNativeViewIsMadeByItsViewManagerAndAttachedToTheRootAsLaidOut() throws Exception {
        startLocalServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager host = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        waitFor(() -> host.getCurrentReactContext() != null);
        ReactContext context = host.getCurrentReactContext();
        UIManagerModule ui = context.getNativeModule(UIManagerModule.class);
        ReactRootView root = TestRooms.find(controller.get().getWindow().getDecorView(), ReactRootView.class);
        // the root view is handed to the UI manager once it is laid out: its tag, then its shadow
        // node, which the modules' thread (the UI manager's own) registers
        AtomicBoolean registered = new AtomicBoolean();
        waitFor(() -> {
            if (!registered.get()) {
                int tag = root.getRootViewTag();
                context.runOnNativeModulesQueueThread(() -> registered.set(tag != 0 && ui.getUIImplementation().resolveShadowNode(tag) != null));
            }
            return registered.get();
        });
        int rootTag = root.getRootViewTag();

        // What the script's render sends the UI manager (its calls run on the modules' thread): a
        // view of a registered manager, 120 x 40 below a margin of 30, as the root's child; then the
        // end of its batch.
        CountDownLatch sent = new CountDownLatch(1);
        context.runOnNativeModulesQueueThread(() -> {
            ui.createView(2, SpecialIdViewManager.NAME, rootTag, JavaOnlyMap.of("width", 120, "height", 40, "marginTop", 30));
            ui.setChildren(rootTag, JavaOnlyArray.of(2));
            ui.onBatchComplete();
            sent.countDown();
        });
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        waitFor(() -> root.getChildCount() != 0);
        assertEquals(1, root.getChildCount());
        View view = root.getChildAt(0);
        assertTrue(view instanceof SpecialIdView);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(120 * density), view.getWidth());
        assertEquals(Math.round(40 * density), view.getHeight());
        assertEquals(Math.round(30 * density), view.getTop());
        controller.pause().stop().destroy();
    }

    /** Waits up to five seconds for {@code done}, a frame's worth of the app's time at a step, so what waits behind the view's frame runs too. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The stand-in API server on 127.0.0.1, named as the request base, as the start command does. */
    private static void startLocalServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        LocalServer.main(new String[] {String.valueOf(port)});
        SharePreStoreUtils.putString(RuntimeEnvironment.getApplication(), "REQUEST_NAME", "REQUEST_URL", "http://127.0.0.1:" + port);
        Constant.baseUrl = "http://127.0.0.1:" + port;
        // Frames come as time passes, as on a device: React Native's UI queue asks for one in each frame.
        ShadowChoreographer.setPaused(true);
    }
}
