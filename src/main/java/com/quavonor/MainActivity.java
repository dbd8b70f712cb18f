package com.quavonor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.R;
import com.android.firefox.activity.FireFoxLobbyActivity;
import com.cybemex.room_robsing.RobSingHomeActivity;
import com.facebook.react.ReactActivity;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.garteria.transport.TransportHelper;
import com.google.android.gms.tasks.Task;
import com.mirezo.action.Destroyable;
import com.nornedex.EmotionList;
import com.nornedex.EmotionLockList;
import com.nornedex.GlobalUserState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cybemex.EnterRoomEvent;
import cybemex.EnterRoomManger;
import cybemex.liteVideo.activity.LitePlayerActivity;
import cybemex.project.AppStartupTask;
import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.CacheClearingActivity;
import cybemex.project.cacheclearing.ResourceManagement;
import cybemex.project.common.GlobalService;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.ServerNotifyView;
import cybemex.project.common.activity.GlobalSystemMsgDialogActivity;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.AdvEvent;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.AppManager;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.model.action.GlobalServerActionSystemMsg;
import cybemex.project.common.share.RNShareHelper;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.union.UnifiedLoginEvent;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.qiniu.QiNiuManager;

import unnamed.DispatchRunnable19;
import unnamed.DispatchRunnable8;
import unnamed.DisconnectRunnable;
import unnamed.EventRouter;
import unnamed.EmotionLockRunnable;
import unnamed.InitTask;
import unnamed.MainActivityAction;
import unnamed.DisconnectDialogClickListener;
import unnamed.MainActivityEventAction;
import unnamed.MainActivityEventRunnable;
import unnamed.MainActivityRunnable;
import unnamed.StartupTask;

/**
 * Hosts the React Native home screens of MainReactNativeHost. It binds itself as the RN activity,
 * owns the main-screen helpers and the enter-room manager for as long as it lives, and handles the
 * events that the bridge posts for the home screen. Like BasicActivity's screens it counts among the
 * app's started screens (AppManager). The static methods are the steps and handlers that the
 * runnables and listeners in unnamed/ call back into.
 */
public class MainActivity extends ReactActivity {
    private static final String TAG = "MainActivity";

    /**
     * Main-thread helpers, created in runPostedAction1 and destroyed in runPostedAction8.
     */
    public final ArrayList<Destroyable> helpers = new ArrayList<>();
    public EnterRoomManger enterRoomManger;
    public RNShareHelper rnShareHelper;
    public DisConnectInfoResult disConnectInfo;
    public AppHintTwoButtonDialog disconnectDialog;
    /**
     * App-goto targets of a deep link or push that opened the app, kept until the script has handed
     * over the user (onReactNativeInitDataFinish): before that no script takes them.
     */
    public final ArrayList<String> gotoCache = new ArrayList<>();
    public final String rxTag = TAG + "@" + Integer.toHexString(System.identityHashCode(this));

    @Override
    protected String getMainComponentName() {
        return "werewolf";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application's start-up (AppStartupTask) runs before the React host and the helpers
        // below need its context, stores and screen sizes.
        new StartupTask(getApplication(), 0).run();
        super.onCreate(savedInstanceState);
        // Binding, helpers and subscriptions are in place before anything is posted to the bridge.
        runPostedAction0(this);
        runPostedAction1(this);
        runPostedAction2(this);
        runPostedAction3(this);
        AppGotoManager.Companion.handleIntent(getIntent(), gotoCache);
        // The requests run once the first frame is drawn.
        UIActuator.post(new MainActivityAction(this, 4));
        ThreadToolKit.runOnWorker(new InitTask(0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A link or push tapped while the app runs is sent at once when the script has the user's
        // data, else kept with the start's.
        if (GlobalUserState.getGlobalState().isReactiveNativeDataInit()) {
            AppGotoManager.Companion.handleIntent(intent);
        } else {
            AppGotoManager.Companion.handleIntent(intent, gotoCache);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppManager.onEnterForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeCheck(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.onEnterBackground();
    }

    @Override
    protected void onDestroy() {
        runPostedAction8(this);
        runPostedAction9(this);
        runPostedAction10(this);
        super.onDestroy();
    }

    //------------------------- events posted for the home screen -------------------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnterRoomEvent event) {
        if (enterRoomManger != null && event.payload != null) {
            enterRoomManger.enterRoomByEvent(event.payload);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNShowPageEvent event) {
        UnifiedBridgeModel.RNShowNativePage page = event.bean;
        if (page == null) {
            return;
        }
        PLog.logInfo(TAG, "show native page: " + page.pageName);
        switch (page.pageName) {
            case "hig_rocket_home":
                FireFoxLobbyActivity.Companion.start(this);
                break;
            case "solo_sing_home":
                startActivity(new Intent(this, RobSingHomeActivity.class));
                break;
            case "OPEN_REPAIR_TOOL":
                startActivity(new Intent(this, CacheClearingActivity.class));
                break;
            default:
                // A page that carries a room opens that room.
                if (!TextUtils.isEmpty(page.room_id)) {
                    EnterRoomPayload payload = createPayload(page.room_type, page.room_id, page.room_password);
                    payload.child_type = page.child_type;
                    enterRoom(this, payload);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNLiteVideoEvent event) {
        // LitePlayerActivity reads the RNVideoInfo JSON from this key; without it (no params, or
        // empty ones) the list opens.
        if (event.data != null && event.data.length() > 0) {
            TransportHelper.putTransportable("LitePlayerActivity", event.data.toString());
        }
        startActivity(new Intent(this, LitePlayerActivity.class));
    }

    /**
     * NativeJSModule's share: the fields parsed from the script's JSON go to the share helper, and
     * its channel is shared once the icon has loaded (EventRouter kind 16, a null bitmap too).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalEvent.RNShareEvent event) {
        ShareBridgeData data = event.data;
        rnShareHelper.shareSource = data.share_source;
        rnShareHelper.shareType = data.share_type;
        rnShareHelper.channel = data.share_channel;
        rnShareHelper.sharePlatform = data.share_channel;
        rnShareHelper.shareTitle = data.title;
        rnShareHelper.shareText = data.message;
        rnShareHelper.shareUrl = data.url;
        rnShareHelper.shareIcon = data.shareIcon;
        rnShareHelper.musicUrl = data.musicDataUrl;
        PicassoUtils.loadAction(this, data.shareIcon, new EventRouter(rnShareHelper, 16));
    }

    /**
     * Google, Line and Huawei sign-in SDKs are not part of this build: the script is told that
     * the sign-in failed, with no token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnifiedLoginEvent.GoogleLoginEvent event) {
        answerLogin(event, "google");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnifiedLoginEvent.LineLoginEvent event) {
        answerLogin(event, "line");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnifiedLoginEvent.huaweiLoginEvent event) {
        answerLogin(event, "huawei");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnifiedLoginEvent.GoogleLogOutEvent event) {
        PLog.logInfo(TAG, "google log out");
        GlobalUserState.getGlobalState().setReactiveNativeDataInit(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.RoomEnterEvent event) {
        UIActuator.post(new DispatchRunnable19(0, this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerMessageEvent event) {
        UIActuator.post(new DispatchRunnable19(1, this, event));
    }

    /**
     * A server notice that the global service's handler gets as a dialog, shown over whatever
     * screen is on top; its title counts down the notice's duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityEvent.GlobalServiceSystemMsgEvent event) {
        GlobalServerActionSystemMsg action = event.getAction();
        Intent intent = new Intent(this, GlobalSystemMsgDialogActivity.class);
        intent.putExtra("title", action.title);
        intent.putExtra("message", action.content);
        intent.putExtra("left_time", action.duration);
        startActivity(intent);
    }

    /**
     * The token is void (the script's ACTION_TOKEN_INVALID, or the global socket's answer): the user
     * is logged out as the script's log-out does, so the next resume starts no global service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityEvent.ToKenLapseLogOutEvent event) {
        GlobalUserState.getGlobalState().setReactiveNativeDataInit(false);
        onReactNativeLogOut(this, null);
    }

    public final void answerLogin(UnifiedLoginEvent event, String channel) {
        PLog.logInfo(TAG, channel + " login is not available in this build");
        if (event.callback != null) {
            event.callback.invoke(false, "");
        }
    }

    //------------------------- posted steps -------------------------//

    /** Binds this activity where the bridge and the launch screens look for the RN activity. */
    public static void runPostedAction0(MainActivity activity) {
        RNActivityManager.INSTANCE.BindRNActivity(activity);
    }

    /** Creates the main-screen helpers, the enter-room manager and the share helper. */
    public static void runPostedAction1(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.helpers.add(new MainActivityConversationHelper(activity));
        activity.helpers.add(new MainActivityEffectsHelper(content));
        activity.helpers.add(new MainActivityFloatWindowHelper(activity));
        activity.helpers.add(new MainActivityMiniGameHelper(activity));
        activity.helpers.add(new MainActivityPrivateRoomGameHelper(activity));
        activity.enterRoomManger = new EnterRoomManger(activity);
        activity.rnShareHelper = new RNShareHelper(activity);
    }

    /** Subscribes to the EventBus events above. */
    public static void runPostedAction2(MainActivity activity) {
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    /** Subscribes to the RxToolKit events, each with its MainActivityEventAction kind. */
    public static void runPostedAction3(MainActivity activity) {
        subscribe(activity, ServerNotifyView.ServerNotifyViewTouchEvent.class, 0);
        subscribe(activity, ViewEvent.LeaveMessageEvent.class, 1);
        subscribe(activity, ActivityEvent.ReactNativeInitFinishEvent.class, 3);
        subscribe(activity, ActivityEvent.ReactNativeInitDataFinishEvent.class, 4);
        subscribe(activity, ActivityEvent.ReactNativeLogOutEvent.class, 5);
        subscribe(activity, ActivityEvent.SobotFinishEvent.class, 8);
        // The advert loading that the script starts and stops has no ad service in this build.
        RxToolKit.RxBuilder builder = RxToolKit.forName(AdvEvent.AdvStartEvent.class, activity.rxTag);
        builder.action = event -> PLog.logInfo(TAG, "advert load start");
        builder.subscribe();
        builder = RxToolKit.forName(AdvEvent.AdvEndEvent.class, activity.rxTag);
        builder.action = event -> PLog.logInfo(TAG, "advert load end");
        builder.subscribe();
    }

    public static void subscribe(MainActivity activity, Class<?> eventType, int kind) {
        RxToolKit.RxBuilder builder = RxToolKit.forName(eventType, activity.rxTag);
        builder.action = new MainActivityEventAction(activity, kind);
        builder.subscribe();
    }

    /**
     * Asks the server whether a room was left by a disconnect (the answer reaches onDisConnectInfo),
     * then asks for the effect manifests: the handler that ResourceManagement registers under each
     * request type, each on a worker.
     */
    public static void runPostedAction4(MainActivity activity) {
        ApiManager.reportDisconnectInfo(new MainActivityEventAction(activity, 10));
        HashMap<String, Runnable> handlers = new HashMap<>();
        ResourceManagement.registerHandlers(handlers);
        for (Object type : new ResourceManagement().requestTypes) {
            ThreadToolKit.runOnWorker(handlers.get(type));
        }
    }

    /** Shows the disconnect dialog again if a disconnect answer is kept and the dialog is closed. */
    public static void runPostedAction5(MainActivity activity) {
        if (activity.disConnectInfo != null && activity.disconnectDialog == null) {
            showDisconnectInfo(activity, activity.disConnectInfo);
        }
    }

    /** Closes the disconnect dialog. */
    public static void runPostedAction6(MainActivity activity) {
        if (activity.disconnectDialog != null) {
            activity.disconnectDialog.dismiss();
            activity.disconnectDialog = null;
        }
    }

    /** Drops the kept disconnect answer, so it is offered once. */
    public static void runPostedAction7(MainActivity activity) {
        activity.disConnectInfo = null;
    }

    /** Destroys the helpers. */
    public static void runPostedAction8(MainActivity activity) {
        for (Destroyable helper : activity.helpers) {
            try {
                helper.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.helpers.clear();
        runPostedAction6(activity);
    }

    /** Removes every subscription made in runPostedAction2 and runPostedAction3. */
    public static void runPostedAction9(MainActivity activity) {
        EventBus.getDefault().unregister(activity);
        RxToolKit.removeByTag(activity.rxTag);
    }

    /** Unbinds this activity if it is still the bound RN activity. */
    public static void runPostedAction10(MainActivity activity) {
        if (RNActivityManager.INSTANCE.GetRNActivity() == activity) {
            RNActivityManager.INSTANCE.UnRegisterRNActivity();
        }
    }

    //------------------------- start-up -------------------------//

    /** StartupTask kind 0: the application's start-up initialisation. */
    public static void runStartup(Context context) {
        new AppStartupTask((MainApplication) context).run();
    }

    /** InitTask kind 0: loads the locked emotions for the home screen. */
    public static void initInBackground() {
        ApiManager.getNexusEmoticonList((e, result) -> {
            if (e == null && result instanceof EmotionLockList) {
                UIActuator.post(new EmotionLockRunnable((EmotionLockList) result, 1));
            }
        });
    }

    public static void runDeferredStartup() {
        ThreadToolKit.runOnWorker(new InitTask(0));
    }

    public static void runDeferredCheck() {
        MainActivity activity = current();
        if (activity != null) {
            UIActuator.post(new MainActivityAction(activity, 5));
        }
    }

    public static MainActivity current() {
        return RNActivityManager.INSTANCE.GetRNActivity() instanceof MainActivity
                ? (MainActivity) RNActivityManager.INSTANCE.GetRNActivity() : null;
    }

    public static void onResumeCheck(MainActivity activity) {
        // Same rule as SafeActivity: the global service runs once the script has the user's data.
        if (GlobalUserState.getGlobalState().isReactiveNativeDataInit() && !GlobalUserState.getGlobalState().isTourist()) {
            GlobalService.checkGlobalService(activity);
        }
    }

    public static void applyEmotionList(EmotionList list) {
        if (list != null) {
            GlobalUserState.getGlobalState().setEmotions(list);
        }
    }

    public static void applyEmotionLockList(EmotionLockList lockList) {
        GlobalUserState.getGlobalState().setLockEmotions(lockList.lock);
    }

    public static void onUploadTokenResult(File file, UpLoadTokenResult result, Exception e) {
        if (e != null || result == null || TextUtils.isEmpty(result.token)) {
            PLog.logInfo(TAG, "upload token failed for " + file);
            return;
        }
        QiNiuManager.UpLoadCrashFile(file, result.saveKey, result.token);
    }

    //------------------------- sign-in task results -------------------------//

    public static void onFirstGoogleTaskComplete(Task task) {
        logTask("first", task);
    }

    public static void onSecondGoogleTaskComplete(Task task) {
        logTask("second", task);
    }

    public static void onThirdGoogleTaskComplete(Task task) {
        logTask("third", task);
    }

    public static void onFourthGoogleTaskComplete(Task task) {
        logTask("fourth", task);
    }

    public static void onFifthGoogleTaskComplete(Task task) {
        logTask("fifth", task);
    }

    public static void onSixthGoogleTaskComplete(Task task) {
        logTask("sixth", task);
    }

    public static void logTask(String which, Task task) {
        PLog.logInfo(TAG, "google task " + which + " done, success: " + task.isSuccessful());
    }

    public static void onHuaweiTaskComplete(com.huawei.hmf.tasks.Task task) {
        PLog.logInfo(TAG, "huawei task done, success: " + task.isSuccessful());
    }

    //------------------------- RxToolKit and bridge events -------------------------//

    public static void onServerNotifyViewTouch(MainActivity activity, ServerNotifyView.ServerNotifyViewTouchEvent event) {
        // Touches that the notify web view lets through reach the screen below it.
        activity.dispatchTouchEvent(event.event);
    }

    public static void onLeaveMessage(MainActivity activity, ViewEvent.LeaveMessageEvent event) {
        PLog.logInfo(TAG, "leave message");
    }

    public static void onStringMessage(MainActivity activity, String message) {
        UIActuator.post(new MainActivityRunnable(activity, message, 1));
    }

    public static void onReactNativeInitFinish(MainActivity activity, ActivityEvent.ReactNativeInitFinishEvent event) {
        PLog.logInfo(TAG, "react native init finish");
    }

    public static void onReactNativeInitDataFinish(MainActivity activity, ActivityEvent.ReactNativeInitDataFinishEvent event) {
        onResumeCheck(activity);
        while (!activity.gotoCache.isEmpty()) {
            AppGotoManager.Companion.postGotoFromCache(activity.gotoCache);
        }
    }

    public static void onReactNativeLogOut(MainActivity activity, ActivityEvent.ReactNativeLogOutEvent event) {
        ContextHelper.Companion.destroyRoomService(activity);
    }

    public static void onSobotFinish(MainActivity activity, ActivityEvent.SobotFinishEvent event) {
        PLog.logInfo(TAG, "sobot finish");
    }

    public static void onUnifiedBridgeEvent(MainActivity activity, UnifiedBridgeEvent event) {
        UIActuator.post(new MainActivityEventRunnable(activity, event, 0));
    }

    public static void processUnifiedBridgeEvent(MainActivity activity, UnifiedBridgeEvent event) {
        UIActuator.post(new MainActivityEventRunnable(activity, event, 1));
    }

    public static void handleUnifiedBridgeEvent(MainActivity activity, UnifiedBridgeEvent event) {
        UIActuator.post(new DispatchRunnable8(event, 11));
    }

    public static void handleBridgeEvent(MainActivity activity, UnifiedBridgeEvent event) {
        handleUnifiedBridgeEvent(event);
    }

    public static void dispatchBridgeEvent(MainActivity activity, UnifiedBridgeEvent event) {
        handleUnifiedBridgeEvent(event);
    }

    public static void handleUnifiedBridgeEvent(UnifiedBridgeEvent event) {
        PLog.logInfo(TAG, "bridge event: " + event);
    }

    public static void onServerMessage(MainActivity activity, ServerMessageEvent event) {
        if (event != null) {
            UIActuator.post(new DispatchRunnable8(event, 12));
        }
    }

    /** A server message that carries a failure code shows its text. */
    public static void handleServerMessage(ServerMessageEvent event) {
        if (event.code != 1000 && !TextUtils.isEmpty(event.message)) {
            ToastToolKit.showSafe(event.message);
        }
    }

    public static void onRoomEnter(MainActivity activity, VoiceEvent.RoomEnterEvent event) {
        // Once a room is entered, the offer to return to the disconnected room is void.
        if (activity != null && event != null) {
            runPostedAction6(activity);
            runPostedAction7(activity);
            // A switch out of an FM room left the asked room's payload under its id
            // (LaunchResultRunnable): it is entered as the script's entry does.
            EnterRoomPayload payload = TransportHelper.getTransport(event.getRoomId());
            if (payload != null) {
                RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN", payload);
            }
        }
    }

    public static void handleTextTask(MainActivity activity, String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastToolKit.showSafe(text);
        }
    }

    public static void handleTextCallback(MainActivity activity, String text) {
        PLog.logInfo(TAG, "message: " + text);
    }

    public static void lambdaBindNoticeLayout5(MainActivity activity, View view) {
        runPostedAction6(activity);
    }

    public static void lambdaSetupMagicSmallGameShortCommand14(MainActivity activity, View view) {
        view.setVisibility(View.GONE);
    }

    //------------------------- rooms -------------------------//

    /** CaseRunnable kind 23: a game's payload is the room to enter, as JSON. */
    public static void forwardToGame(MainActivity activity, String gameType, String payload) {
        EnterRoomPayload roomPayload = TextUtils.isEmpty(payload) ? null
                : GsonParser.getGson().fromJson(payload, EnterRoomPayload.class);
        if (roomPayload == null) {
            roomPayload = createPayload(gameType, "", "");
        }
        roomPayload.gameType = gameType;
        enterRoom(activity, roomPayload);
    }

    public static EnterRoomPayload createPayload(String gameType, String roomId, String password) {
        EnterRoomPayload payload = new EnterRoomPayload();
        payload.gameType = gameType;
        payload.roomId = roomId;
        payload.password = password;
        payload.userName = GlobalUserState.getGlobalState().getUserName();
        payload.userId = GlobalUserState.getGlobalState().getUserId();
        payload.userSex = GlobalUserState.getGlobalState().getUserSex();
        payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
        payload.token = GlobalUserState.getGlobalState().getToken();
        return payload;
    }

    /** As the bridge does: audio rooms go through the enter-room manager, the rest through RoomLaunchActivity. */
    public static void enterRoom(MainActivity activity, EnterRoomPayload payload) {
        if (TextUtils.equals(payload.gameType, "audio")) {
            EventBus.getDefault().post(new EnterRoomEvent(payload));
        } else {
            RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN", payload);
        }
    }

    //------------------------- return to a disconnected room -------------------------//

    /** MainActivityEventAction kind 10: the answer of reportDisconnectInfo, on the request thread. */
    public static void onDisConnectInfo(MainActivity activity, DisConnectInfoResult result) {
        UIActuator.post(new DisconnectRunnable(activity, result, 0));
    }

    public static void applyDisconnectInfo(MainActivity activity, DisConnectInfoResult result) {
        if (result == null || TextUtils.isEmpty(result.room_id) || activity.isFinishing()) {
            return;
        }
        activity.disConnectInfo = result;
        UIActuator.post(new DisconnectRunnable(activity, result, 1));
    }

    public static void showDisconnectInfo(MainActivity activity, DisConnectInfoResult result) {
        runPostedAction6(activity);
        AppHintTwoButtonDialog dialog = new AppHintTwoButtonDialog(activity);
        dialog.setTitle(activity.getString(R.string.dialog_hint));
        dialog.setMsg(activity.getString(R.string.you_have_been_disconnected));
        dialog.setLeftButtonText(activity.getString(R.string.str_cancel));
        dialog.setLeftButtonClick(new DisconnectDialogClickListener(activity, result, 1));
        dialog.setRightButtonText(activity.getString(R.string.confirm));
        dialog.setRightButtonClick(new DisconnectDialogClickListener(activity, result, 0));
        activity.disconnectDialog = dialog;
        dialog.show();
    }

    public static void onDisconnectConfirmClick(MainActivity activity, DisConnectInfoResult result, View view) {
        runPostedAction6(activity);
        disConnectResult(activity, result);
    }

    public static void onDisconnectCancelClick(MainActivity activity, DisConnectInfoResult result, View view) {
        runPostedAction6(activity);
        runPostedAction7(activity);
    }

    public static void onDisconnectCloseClick(MainActivity activity, DisConnectInfoResult result, View view) {
        runPostedAction6(activity);
    }

    /** Enters the room that the disconnect answer names. */
    public static void disConnectResult(MainActivity activity, DisConnectInfoResult result) {
        runPostedAction7(activity);
        enterRoom(activity, createPayload(result.type, result.room_id, result.password));
    }
}
