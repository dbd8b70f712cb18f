/*
 * Runs one werewolf game room screen, from launch to teardown. Launch puts the room model in
 * TransportHelper under TAG and the user and room fields in the intent, and onCreate reads both
 * back. onCreate then builds the room context, UI controller, listeners and audio engine in a
 * fixed order. Leaving has two stages. destroy() runs once, sends "leave", resets the shared
 * GlobalUserState and shuts down the engine. The engine's callback, postDestroyToUi, then finishes
 * the activity, or first shows a disconnect dialog if the socket could not reconnect. Tourist,
 * permission and room-switch events arrive over EventBus and RxToolKit and end in the same destroy
 * path.
 */
package cybemex.werewolf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import cn.sytarex.orbit.OrbitError;
import cn.sytarex.sdk.model.User;
import cn.sytarex.support.ReportRobot;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;
import com.umeng.socialize.UMShareAPI;

import cybemex.project.MainApplication;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.config.IsTouristDestroyEvent;
import cybemex.project.common.dialog.LoginRegisterDialog;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.event.WereWolfEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessageFormatUtil;

public class WereWolfGameActivity extends RoomSafeActivity implements Destroyable {

    /**
     * Logging tag, and also the key under which Launch stores the room model and onCreate reads it
     * back.
     */
    private static final String TAG = "WereWolfGameActivity";


    /**
     * The EnterRoomResult goes through TransportHelper keyed by TAG instead of as an intent extra.
     * Only one model per key can be waiting, so a second launch before onCreate reads it would
     * replace the first. The user fields are copied from GlobalUserState at launch time.
     */
    public static void Launch(Context context,
                              String game_type,
                              String password,
                              String enterRoomFrom,
                              EnterRoomResult model,
                              String socketEngineToken) {
        Intent intent = new Intent(context, WereWolfGameActivity.class);
        TransportHelper.putTransportable(TAG, model);
        IntentDataHelper.setUserName(intent, GlobalUserState.getGlobalState().getUserName());
        IntentDataHelper.setUserId(intent, GlobalUserState.getGlobalState().getUserId());
        IntentDataHelper.setUserSex(intent, GlobalUserState.getGlobalState().getUserSex());
        IntentDataHelper.setUserToken(intent, GlobalUserState.getGlobalState().getToken());
        IntentDataHelper.setUserAvater(intent, GlobalUserState.getGlobalState().getUserIcon());
        IntentDataHelper.setGameType(intent, game_type);
        IntentDataHelper.setEnterRoomFrom(intent, enterRoomFrom);
        IntentDataHelper.setRoomPassword(intent, password);
        IntentDataHelper.setUserExp(intent, GlobalUserState.getGlobalState().getUserExp());
        IntentDataHelper.setSocketEngineToken(intent, socketEngineToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Created in initWereWolfContext. It stays null if onCreate returns early, which is why later
     * methods check it for null.
     */
    private WereWolfRoomContext mWereWolfGameContext = null;
    private WereWolfGameUIController mWereWolfGameViewController = null;
    /**
     * Guards destroy() so the leave request, reports and global-state reset run only once, even
     * when several exit paths fire.
     */
    private boolean isDestroy = false;

    private EnterRoomResult mEnterRoomResult;
    private WereWolfHintDialog mPermissionDialog = null;
    private WereWolfHintDialog mDisConnectFromRoomDialog = null;
    private WereWolfHintDialog mExitDialog;
    /**
     * Set only by a werewolf ReConnectedFailedEvent. postDestroyToUi reads it to show the
     * disconnect dialog before finishing.
     */
    private boolean mSocketReConnectFailed = false;
    /**
     * Stays false until every init step in onCreate has run, so the title close button does
     * nothing before then.
     */
    private boolean mBackEnable = false;
    /**
     * Token of this room's socket context. It comes from the intent, and an empty value aborts
     * onCreate. destroy() later uses it to remove the context from the shared RoomSocketEngine.
     */
    private String mSocketEngineToken = "";

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is enabled and does nothing, so the system back gesture never leaves the
        // room. The way out is the title close action, once mBackEnable is true.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //消耗掉返回键事件
            }
        });
        try {
            // With no RoomSocketEngine, preInit has already called finish(), so the method returns
            // before anything is registered.
            if (preInit()) return;

            EnterRoomResult model = (EnterRoomResult) TransportHelper.getTransport(TAG);
            if (model != null) {
                this.mEnterRoomResult = model;
            }
            // A missing model or an empty token calls destroy(), which sends the leave request and
            // shuts down the engine. The activity then finishes through postDestroyToUi.
            if (model == null) {
                destroy();
                return;
            }
            mSocketEngineToken = IntentDataHelper.getSocketEngineToken(getIntent());
            if (TextUtils.isEmpty(mSocketEngineToken)) {
                destroy();
                return;
            }
            // Registration comes first so onDestroy's unregister is matched. The order after it
            // matters. setContentView must come before initWereWolfContext, which looks up
            // id_werewolf_game_root. The controller needs the context, and the voice engine reads
            // the context's room config.
            EventBus.getDefault().register(this);
            initData();
            initWindow();
            setContentView(com.calmelix.R.layout.layout_werewolf_activity_game);
            initWereWolfContext();
            initView();
            initListener();
            initVoiceEngine();
            initBackEnable();
            ReportEventUtils.reportGameEnter();
            ApplicationReporter.report("7soisq");
            EffectsMainFestManager.getWereWolfResourceManager().loadBgEffectsFiles(mWereWolfGameContext.getRoomId(), mWereWolfGameContext.getGameType());//加载狼人杀的背景特效
            // The reported level is 0 when the room is at its minimum level, otherwise the level
            // itself. For example, level 3 with min_level 3 reports 0, and level 5 with min_level
            // 3 reports 5. The last argument is true when the room has a password.
            ReportUtils.INSTANCE.enterRoomWerewolf(mWereWolfGameContext.getRoomId(), IntentDataHelper.getEnterRoomFrom(getIntent()), mWereWolfGameContext.getGameType(), mWereWolfGameContext.getGameType(), (mWereWolfGameContext.getRoomConfig().level == mWereWolfGameContext.getRoomConfig().min_level ? 0 : mWereWolfGameContext.getRoomConfig().level), !TextUtils.isEmpty(mWereWolfGameContext.getPassword()));
            ApplicationReporter.report("jogcp2");
        } catch (Exception e) {
            // Any failure during init is logged and turned into a full leave through destroy().
            PLog.logInfo(TAG, "init failed: " + e);
            destroy();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxToolKit.post(new ActivityEvent.SobotFinishEvent());
        RxToolKit.removeSticky(this);
        EventBus.getDefault().unregister(this);
        // event is set only when the user confirms switching rooms in onEvent. The new room is
        // entered only now, after this room has been torn down, using the application instance as
        // the context.
        if (event != null) {
            RoomLaunchActivity.startEnterRoom(MainApplication.instance, event.roomId, event.gameType);
            this.event = null;
        }
        if (mWereWolfGameViewController != null) {
            mWereWolfGameViewController.destroy();
            mWereWolfGameViewController = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private boolean preInit() {
        RoomSocketEngine roomSocketEngine = MainApplication.instance.roomSocketEngine;
        if (roomSocketEngine == null
                || roomSocketEngine.getSocketEngine() == null) {
            // Without a socket engine the room cannot work, so the activity just finishes. No
            // leave is sent because none was joined.
            finish();
            return true;
        }
        return false;
    }

    private void initWindow() {
        Window window = getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(0);
        Utils.setWindowStatusBarTheme(this, true);
    }

    private void initWereWolfContext() {
        mWereWolfGameContext = new WereWolfRoomContext(this, (ViewGroup) findViewById(com.calmelix.R.id.id_werewolf_game_root), mEnterRoomResult);
        // Lets the room context trigger the same exit flow as the close button, through
        // intentDestroy.
        mWereWolfGameContext.bindDestroyFatherAction(this::intentDestroy);
    }

    private void initView() {
        mWereWolfGameViewController = new WereWolfGameUIController(mWereWolfGameContext);
        mWereWolfGameViewController.setTitleCloseAction(v -> {
            if (mBackEnable) {
                // true asks for the confirm-exit dialog rather than leaving at once.
                intentDestroy(true);
            }
        });
        mWereWolfGameViewController.afterInit();
    }

    private void initListener() {
        // Subscriptions are bound to this activity, and removeSticky(this) clears them in finish
        // and onDestroy. OrbitError is also what initVoiceEngine posts when the audio permission
        // is refused.
        RxToolKit.build(OrbitError.class, this).action((Action<OrbitError>) this::onOrbitErrorForwarded).subscribe2();
        RxToolKit.build(SocketEvent.ReConnectedFailedEvent.class, this)
                .action((Action<SocketEvent.ReConnectedFailedEvent>) event -> {
                    // Reconnect failures for other socket users are ignored. A werewolf one skips
                    // the confirm dialog and leaves at once, and the flag makes postDestroyToUi
                    // show the disconnect notice.
                    if (!TextUtils.equals(event.getIntent(), "werewolf")) {
                        return;
                    }
                    mSocketReConnectFailed = true;
                    intentDestroy(false);
                })
                .subscribe2();
    }

    private void initVoiceEngine() {
        BluetoothPermissionUtil.requestRecordAudioPermission(this, isSuccess -> {
            if (isSuccess) {
                // AI rooms never start the media engine. They only pause the socket context and
                // report the guide popup.
                if (mWereWolfGameContext.getRoomConfig().ai) {
                    MainApplication.instance.getRoomSocketEngine().pauseContext();
                    ReportUtils.INSTANCE.robotRoomGuidePopup("enter_success");
                    return;
                }
                User user = new User();
                String extParam = "";
                // The engine user name is a fixed tag, which differs on x86 ABIs, joined by an
                // underscore to the user name. The user id is the global user id.
                if (Build.CPU_ABI.contains("86")) {
                    extParam = "9.19.1201-x86";
                } else {
                    extParam = "9.19.1201";
                }
                user.setName(MessageFormatUtil.newStringBuilderOf(extParam, "_").append(GlobalUserState.getGlobalState().getUserName()).toString());
                user.setID(GlobalUserState.getGlobalState().getUserId());
                if (mEnterRoomResult.media_server != null) {
                    // Copies the tourist uid into the media server config before it is passed to
                    // the engine. It is skipped when the result has no media_server.
                    mEnterRoomResult.media_server.touristsUid = mEnterRoomResult.uid; // 设置游客的uid
                }
                OrbitEngineManager.INSTANCE.start(this, this.mWereWolfGameContext.getRoomId(), mEnterRoomResult.media_server, user);
                // The socket context is paused after the engine starts, and in both branches.
                MainApplication.instance.getRoomSocketEngine().pauseContext();
            } else {
                RxToolKit.post(new OrbitError());
            }
        });
    }

    private void onOrbitErrorForwarded(OrbitError error) {
        // Runs on whatever check() returns, so the dialog is shown from that context's thread
        // rather than from the Rx callback.
        mWereWolfGameContext.check().post(() -> onAudioPermissionFailed(this, error));
    }

    /** A refused recording permission shows the permission dialog once (BridgeEventTask kind 29). */
    public static void onAudioPermissionFailed(WereWolfGameActivity activity, OrbitError error) {
        //录音权限失败，弹出提示
        if (activity.mPermissionDialog != null && activity.mPermissionDialog.isShowing()) {
            // If the dialog is already visible, the event is dropped so repeated errors don't
            // stack dialogs. Otherwise a new dialog is built each time.
            return;
        }
        activity.buildPermissionDialogCaseNoPermission();
        activity.mPermissionDialog.showDialog(0);
        ReportRobot.robot.report("AUDIO_PERMISSION_FAIL_ALL");
    }

    private void initData() {
        //初始化Store数据
        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(getIntent()));
        // Marks the user as gaming and records the room id and password both in GlobalUserState
        // and in a new PersonalData. destroy() clears these again.
        GlobalUserState.getGlobalState().setGaming(true);
        GlobalUserState.getGlobalState().setCurRoomId(mEnterRoomResult.room.room_id);
        PersonalData personalData = new PersonalData();
        personalData.setCurPassword(mEnterRoomResult.room.password);
        personalData.setRoomId(mEnterRoomResult.room.room_id);
        GlobalUserState.getGlobalState().setPassword(mEnterRoomResult.room.password);
        GlobalUserState.getGlobalState().setCurRoomId(mEnterRoomResult.room.room_id);
        PersonalDataHelper.setPersonalData(personalData);
    }

    public WereWolfRoomContext getWereWolfGameContext() {
        return mWereWolfGameContext;
    }

    /**
     * Set to the pending room switch when the user confirms it in onEvent. onDestroy consumes it
     * to enter the new room.
     */
    private WereWolfEvent.WerewolfExitAndEnterEvent event;

    /**
     * false leaves at once through destroy(). true shows a confirm dialog whose text depends on
     * state. A dead player, a living player in a game, and anyone not playing or only observing
     * each get their own message. The dialog is passed 5 while a non-observer is in a game and 0
     * otherwise. If a dialog already exists it is dismissed and cleared, and the method calls
     * itself once. That rebuilds the dialog from the current state, since the second call finds
     * mExitDialog null.
     */
    public void intentDestroy(boolean isIntent) {
        if (!isIntent) {
            destroy();
            return;
        }
        if (mWereWolfGameContext == null) {
            return;
        }
        if (mExitDialog == null) {
            PLog.debug("WereWolfGameActivity", "1");
            if (mWereWolfGameContext.isGaming() && !mWereWolfGameContext.isObserver()) {
                PLog.debug("WereWolfGameActivity", "3");
                if (mWereWolfGameContext.isDead()) {
                    PLog.debug("WereWolfGameActivity", "5");
                    // Confirming dismisses the dialog and leaves through destroy(). Cancelling
                    // only dismisses it, and mExitDialog keeps its reference, so the next close
                    // rebuilds it.
                    mExitDialog = new WereWolfHintDialog(this, Environment.app.getString(com.R.string.dialog_hint), Environment.app.getString(com.R.string.leave_dead), v -> {
                        if (mExitDialog != null) {
                            mExitDialog.dismiss();
                        }
                        destroy();
                    }, v -> {
                        if (mExitDialog != null) {
                            mExitDialog.dismiss();
                        }
                    });
                    mExitDialog.showDialog(5);
                } else {
                    PLog.debug("WereWolfGameActivity", "6");
                    mExitDialog = new WereWolfHintDialog(this, Environment.app.getString(com.R.string.dialog_hint), Environment.app.getString(com.R.string.leave_notdead_in_game), v -> {
                        if (mExitDialog != null) {
                            mExitDialog.dismiss();
                        }
                        destroy();
                    }, v -> {
                        if (mExitDialog != null) {
                            mExitDialog.dismiss();
                        }
                    });
                    mExitDialog.showDialog(5);
                }
            } else {
                PLog.debug("WereWolfGameActivity", "7");
                mExitDialog = new WereWolfHintDialog(this, Environment.app.getString(com.R.string.dialog_hint), Environment.app.getString(com.R.string.leave_notdead_not_in_game), v -> {
                    if (mExitDialog != null) {
                        mExitDialog.dismiss();
                    }
                    destroy();
                }, v -> {
                    if (mExitDialog != null) {
                        mExitDialog.dismiss();
                    }
                });
                mExitDialog.showDialog(0);
            }

        } else {
            PLog.debug("WereWolfGameActivity", "2");
            if (mExitDialog.isShowing()) {
                PLog.debug("WereWolfGameActivity", "4");
                mExitDialog.dismiss();
            }
            mExitDialog = null;
            intentDestroy(true);
        }
    }

    private void initBackEnable() {
        mBackEnable = true;
    }

    @Override
    public void destroy() {
        // Runs once. The activity is not finished here. OrbitEngineManager.shutDown calls
        // postDestroyToUi when it completes, and that is where finish happens.
        if (!isDestroy) {
            isDestroy = true;
            PLog.logInfo("send_leave", "Exec Destroy: -- WereWolfGameActivity");
            RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
            RoomSocketEngineHelper.userLeaveReportRN();
            if (mWereWolfGameContext != null) {
                if (mWereWolfGameContext.getRoomConfig() != null) {
                    // Same level rule as on enter: 0 at min_level, otherwise the room level.
                    ReportUtils.INSTANCE.outRoomWerewolf(mWereWolfGameContext.getRoomId(), mWereWolfGameContext.getGameType(), mWereWolfGameContext.getGameType(), (mWereWolfGameContext.getRoomConfig().level == mWereWolfGameContext.getRoomConfig().min_level ? 0 : mWereWolfGameContext.getRoomConfig().level), !TextUtils.isEmpty(mWereWolfGameContext.getPassword()));
                }
                mWereWolfGameContext.destroy();
            }
            OrbitEngineManager.INSTANCE.shutDown(this::postDestroyToUi);
            // Detaches only this room's socket context, found by the token read in onCreate.
            MainApplication.instance.getRoomSocketEngine().removeContext(mSocketEngineToken);
            GlobalUserState.getGlobalState().setGaming(false);
            GlobalUserState.getGlobalState().setCurGameType("");
            EventBus.getDefault().post(new FinishConversationEvent());
            RxToolKit.post(new FinishConversationEvent());
            ReportEventUtils.reportGameLeave();
            PersonalDataHelper.setPersonalData(null);
            // Resetting the global state here stops other screens from still treating the user as
            // in a game or room.
            GlobalUserState.getGlobalState().setCurRoomId("");
        }
    }

    private void postDestroyToUi() {
        runOnUiThreadSafely(() -> {
            // If the activity is already going away, no dialog is shown, since it could not be
            // attached. finish() is called directly.
            if (isFinishing() || isDestroyed()) {
                finish();
                return;
            }
            if (mSocketReConnectFailed) {
                // After a reconnect failure, both buttons dismiss and finish. The countdown does
                // not dismiss the dialog, so the notice stays until the user taps.
                mDisConnectFromRoomDialog = new WereWolfHintDialog(this);
                mDisConnectFromRoomDialog
                        .setHintTitle(Environment.app.getString(com.R.string.dialog_hint))
                        .setHintMessage(Environment.app.getString(com.R.string.you_have_been_disconnected))
                        .setEnableRightWhenCounting(true)
                        .setEnableLeftWhenCounting(true)
                        .setDismissWhenCountDownFinish(false)
                        .setLeftOnClick(v -> {
                            mDisConnectFromRoomDialog.dismiss();
                            finish();
                        })
                        .setRightOnClick(v -> {
                            mDisConnectFromRoomDialog.dismiss();
                            finish();
                        })
                        .showDialog(0);
            } else {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish() on every finish path. It destroys the room context,
        // closes any open dialogs so they don't outlive the window, and drops the model and Rx
        // bindings.
        super.finish();
        if (mWereWolfGameContext != null) {
            mWereWolfGameContext.destroy();
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        if (mDisConnectFromRoomDialog != null && mDisConnectFromRoomDialog.isShowing()) {
            mDisConnectFromRoomDialog.dismiss();
        }
        RxToolKit.removeSticky(this);
        mEnterRoomResult = null;
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    private void buildPermissionDialogCaseNoPermission() {
        WereWolfHintDialog hintDialog = new WereWolfHintDialog(this);
        // The message depends on whether a game is running. Both buttons act alike: during a game
        // they only dismiss, so the player stays in without audio. Otherwise the player leaves at
        // once through intentDestroy(false).
        hintDialog.setHintTitle(MessageUtils.getString(com.R.string.dialog_hint))
                .setHintMessage(MessageUtils.getString(mWereWolfGameContext.isGaming() ? com.R.string.audio_permission_error_in_gaming : com.R.string.audio_permission_error_not_in_gaming))
                .setDismissWhenCountDownFinish(false)
                .setEnableLeftWhenCounting(true)
                .setEnableRightWhenCounting(true)
                .setLeftOnClick(v -> {
                    if (mWereWolfGameContext.isGaming()) {
                        hintDialog.dismiss();
                    } else {
                        hintDialog.dismiss();
                        this.intentDestroy(false);
                    }
                })
                .setRightOnClick(v -> {
                    if (mWereWolfGameContext.isGaming()) {
                        hintDialog.dismiss();
                    } else {
                        hintDialog.dismiss();
                        this.intentDestroy(false);
                    }
                });
        mPermissionDialog = hintDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls are forwarded only if onCreate got far enough to create the controller.
        if (mWereWolfGameViewController != null) {
            mWereWolfGameViewController.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWereWolfGameViewController != null) {
            mWereWolfGameViewController.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWereWolfGameViewController != null) {
            mWereWolfGameViewController.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isTouristDestroy(IsTouristDestroyEvent event) {
        destroy();
        UnifiedBridgeHelper.sendTouristDestroyToRN();
    }


    /** The tourist's confirm to log in or register leaves the room first (CallbackDispatcher5.onConfirm). */
    public static void onTouristLoginRegister(WereWolfGameActivity activity, IsTouristDestroyEvent.ShowLoginRegister loginRegisterEvent, LoginRegisterDialog loginRegisterDialog) {
        // Room id and game type are read before destroy() because destroy() tears down the room
        // context. They stay empty if the context was never created.
        String roomId = "";
        String game_type = "";
        if (activity.mWereWolfGameContext != null) {
            roomId = activity.mWereWolfGameContext.getRoomId();
            game_type = activity.mWereWolfGameContext.getGameType();
        }
        activity.destroy();
        UnifiedBridgeHelper.sendTouristDestroyToRN();
        ReportUtils.INSTANCE.toRegister(loginRegisterEvent.view_type, "狼杀房", roomId, game_type);
        loginRegisterDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wereWolfshowLoginRegister(IsTouristDestroyEvent.ShowLoginRegister loginRegisterEvent) {
        LoginRegisterDialog loginRegisterDialog = new LoginRegisterDialog(this);
        // The listener runs onTouristLoginRegister, which leaves the room before the login or
        // register flow goes on.
        loginRegisterDialog.setLoginRegisterListener(() -> onTouristLoginRegister(this, loginRegisterEvent, loginRegisterDialog));
        String roomId = "";
        String game_type = "";
        if (mWereWolfGameContext != null) {
            roomId = mWereWolfGameContext.getRoomId();
        }
        if (mWereWolfGameContext != null) {
            game_type = mWereWolfGameContext.getGameType();
        }
        ReportUtils.INSTANCE.visitorsTo(loginRegisterEvent.view_type, "狼杀房", roomId, game_type);
        loginRegisterDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WereWolfEvent.WerewolfExitAndEnterEvent event) {
        // Switching rooms is refused with a toast while the user plays as a non-observer, and also
        // when the target is the current room. Otherwise it asks for confirmation.
        if (mWereWolfGameContext.isGaming() && !mWereWolfGameContext.isObserver()) {
            ToastToolKit.showSafe(Environment.app.getString(com.calmelix.R.string.string_werewolf_join_tip_1));
        } else if (TextUtils.equals(mWereWolfGameContext.getRoomId(), event.roomId)) {
            ToastToolKit.showSafe(Environment.app.getString(com.calmelix.R.string.string_werewolf_join_tip_2));
        } else {
            // The dialog is built once and reused. The right button is rebound on every event so
            // that confirming stores the latest target room. destroy() is then called, and
            // onDestroy enters the stored room.
            if (hintDialog == null) {
                this.hintDialog = new WereWolfHintDialog(this);
                hintDialog.setHintTitle(Environment.app.getString(com.R.string.dialog_hint));
                hintDialog.setHintMessage(Environment.app.getString(com.calmelix.R.string.string_werewolf_join_tip_3));
                hintDialog.setLeftOnClick(v -> {
                    hintDialog.dismiss();
                });
            }
            hintDialog.setRightOnClick(v -> {
                hintDialog.dismiss();
                this.event = event;
                destroy();
            });
            hintDialog.showDialog(0);
        }
    }

    /**
     * Lazily created confirm dialog for room switches, shared across WerewolfExitAndEnterEvent
     * deliveries.
     */
    private WereWolfHintDialog hintDialog;
}
