/*
 * Hosts a werewolf game room screen. Launch stores the EnterRoomResult in TransportHelper under
 * TAG and puts user and room data in the Intent. onCreate reads both back and tears down if the
 * room result or socket engine token is missing. Otherwise it sets global room state, builds
 * WereWolfGameContext and WereWolfGameUIController, subscribes to voice-engine errors and
 * reconnect failures, requests the microphone to start the voice engine, and delays the close
 * button. Leaving goes through intentDestroy, which may ask for confirmation, and then destroy,
 * which notifies the server, releases engines, resets global state and finishes once voice
 * shutdown reports back.
 */
package cybemex.project.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.sytarex.orbit.OrbitErrorEvent;
import cn.sytarex.sdk.model.User;
import cn.sytarex.support.ReportRobot;

import com.garteria.EventBus;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.resource.IdRes;
import com.resource.LayoutRes;
import com.resource.StringRes;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.mirezo.lifecycle.Destroyable;
import com.umeng.socialize.UMShareAPI;

import cybemex.project.MainApplication;
import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.game.config.ExitCountDownConfig;
import cybemex.project.game.dialog.WereWolfHintDialog;
import cybemex.project.game.utils.GameResourceHelper;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.thirdparty.leancloud.chatkit.utils.NotificationUtils;

import org.greenrobot.eventbus.c;

import rx.android.schedulers.AndroidSchedulers;
import rx.i;

public class WereWolfGameActivity extends RoomSafeActivity implements Destroyable {

    private static final String TAG = "WereWolfGameActivity";

    public static void Launch(Context context, String gameType, String roomPassword,
                              EnterRoomResult enterRoomResult, String socketConfig) {
        Intent intent = new Intent(context, WereWolfGameActivity.class);
        TransportHelper.putTransportable(TAG, enterRoomResult);
        IntentDataHelper.setUserName(intent, GlobalUserState.getGlobalState().getUserName());
        IntentDataHelper.setUserId(intent, GlobalUserState.getGlobalState().getUserId());
        IntentDataHelper.setUserSex(intent, GlobalUserState.getGlobalState().getUserSex());
        IntentDataHelper.setUserToken(intent, GlobalUserState.getGlobalState().getToken());
        IntentDataHelper.setUserAvater(intent, GlobalUserState.getGlobalState().getUserIcon());
        IntentDataHelper.setGameType(intent, gameType);
        IntentDataHelper.setRoomPassword(intent, roomPassword);
        IntentDataHelper.setUserExp(intent, GlobalUserState.getGlobalState().getUserExp());
        IntentDataHelper.setSocketEngineToken(intent, socketConfig);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private RxPermissions mRxPermissions;
    private EnterRoomResult mEnterRoomResult;

    private WereWolfGameContext mWereWolfGameContext = null;
    private WereWolfGameUIController mWereWolfGameViewController = null;

    /**
     * Guards destroy so the leave message and teardown run only once; it is never reset.
     */
    private boolean isDestroy = false;
    /**
     * Cached exit confirmation. The cancel button only dismisses it, so it stays set until the
     * next intentDestroy(true) rebuilds it.
     */
    private WereWolfHintDialog mExitDialog;

    private WereWolfHintDialog mPermissionDialog = null;
    private WereWolfHintDialog mDisConnectFromRoomDialog = null;
    /**
     * Set by a reconnect failure and read in destroy's shutdown callback to choose between the
     * disconnected dialog and finishing directly.
     */
    private boolean mSocketReConnectFailed = false;

    /**
     * Gates the title close button only; it stays false until initBackEnable's countdown ends. The
     * hardware back key is always ignored.
     */
    private boolean mBackEnable = false;
    private String mSocketEngineToken = "";

    @Override
    protected void onActivityWindowInitFinish() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app has not finished initialising, the activity just finishes, with no server
        // leave or global state changes.
        if (preInit()) return;
        EnterRoomResult transportObj = (EnterRoomResult) TransportHelper.getTransport(TAG);
        if (transportObj != null) {
            mEnterRoomResult = transportObj;
        }
        // destroy runs here before any context or controller exists, so only the server leave,
        // engine shutdown and global reset take effect, and finish comes from the shutdown
        // callback.
        if (transportObj == null) {
            destroy();
            return;
        }
        mSocketEngineToken = IntentDataHelper.getSocketEngineToken(getIntent());
        if (TextUtils.isEmpty(mSocketEngineToken)) {
            destroy();
            return;
        }
        // Order matters: the layout must be set before initWereWolfContext looks up
        // id_werewolf_game_root, initView needs the context, and initBackEnable uses both the
        // context and the controller.
        initData();
        initWindow();
        setContentView(LayoutRes.layout_werewolf_game);
        initWereWolfContext();
        initView();
        initListener();
        initVoiceEngine();
        initBackEnable();
        ReportEventUtils.reportGameEnter();
    }

    private boolean preInit() {
        if (!MainApplication.getInstance().isInitFinished()) {
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Writes the room id and password to GlobalUserState and to a new PersonalData in
     * CurrentRoomHolder; destroy later clears the holder and the gaming flags.
     */
    private void initData() {
        mRxPermissions = new RxPermissions(this);
        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(getIntent()));
        GlobalUserState.getGlobalState().setGaming(true);
        GlobalUserState.getGlobalState().setCurRoomId(mEnterRoomResult.room.room_id);
        NotificationUtils.IMPL().clearAllNotification(this);
        PersonalData data = new PersonalData();
        data.setCurPassword(mEnterRoomResult.room.password);
        data.setRoomId(mEnterRoomResult.room.room_id);
        GlobalUserState.getGlobalState().setPassword(mEnterRoomResult.room.password);
        GlobalUserState.getGlobalState().setCurRoomId(mEnterRoomResult.room.room_id);
        CurrentRoomHolder.setPersonalData(data);
    }

    private void initWereWolfContext() {
        mWereWolfGameContext = new WereWolfGameContext(this, (ViewGroup) findViewById(IdRes.id_werewolf_game_root), mEnterRoomResult);
        // Leave requests raised inside the game context go through intentDestroy, so they follow
        // the same confirmation rules as the close button.
        mWereWolfGameContext.bindDestroyFatherAction((isSure) -> {
            intentDestroy(isSure);
        });
    }

    private void initWindow() {
        // Keeps the screen on and shows the game over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // setStatusBarColor exists only from Lollipop, so older devices keep the default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        mWereWolfGameViewController = new WereWolfGameUIController(mWereWolfGameContext);
        // Taps do nothing until mBackEnable becomes true.
        mWereWolfGameViewController.setTitleCloseAction((view) -> {
            if (mBackEnable) {
                intentDestroy(true);
            }
        });
    }

    private void initListener() {
        EventBus.subscribe(this, OrbitErrorEvent.class).action((event) -> {
            // Runs on the game context's handler. Codes -1 and -2 show the permission dialog, and
            // other codes are ignored. If the dialog is already showing, break skips both the
            // re-show and the report. The dialog is rebuilt each time, so its message follows the
            // current isGaming state.
            mWereWolfGameContext.check().post(() -> {
                switch (event.getErrorCode()) {
                    case -2:
                    case -1:
                        if (mPermissionDialog == null) {
                            buildPermissionDialogCaseNoPermission();
                            mPermissionDialog.showDialog(0);
                        } else {
                            if (mPermissionDialog.isShowing()) {
                                break;
                            }
                            buildPermissionDialogCaseNoPermission();
                            mPermissionDialog.showDialog(0);
                        }
                        ReportRobot.robot.report("AUDIO_PERMISSION_FAIL_ALL");
                        break;
                }
            });
        }).build();
        // Reacts only to reconnect failures whose intent is "werewolf". The flag is set before
        // intentDestroy(false), so destroy's shutdown callback shows the disconnected dialog.
        EventBus.subscribe(this, SocketEvent.ReConnectedFailedEvent.class).filter((photoEvent) -> {
            return TextUtils.equals(photoEvent.getIntent(), "werewolf");
        }).action((photoEvent) -> {
            mSocketReConnectFailed = true;
            intentDestroy(false);
        }).build();
    }

    /**
     * Both buttons act the same way. During a game they just close the dialog and the player stays
     * in the room; otherwise they leave at once, with no exit confirmation.
     */
    private void buildPermissionDialogCaseNoPermission() {

        WereWolfHintDialog dialog = new WereWolfHintDialog(this);

        dialog.setHintTitle(MessageUtils.getString(StringRes.dialog_hint))
                .setHintMessage((mWereWolfGameContext.isGaming()) ? MessageUtils.getString(StringRes.audio_permission_error_in_gaming) : MessageUtils.getString(StringRes.audio_permission_error_not_in_gaming))
                .setDismissWhenCountDownFinish(false)
                .setEnableLeftWhenCounting(true)
                .setEnableRightWhenCounting(true)
                .setLeftOnClick((value) -> {
                    if (mWereWolfGameContext.isGaming()) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        intentDestroy(false);
                    }
                })
                .setRightOnClick((value) -> {
                    if (mWereWolfGameContext.isGaming()) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        intentDestroy(false);
                    }
                });

        mPermissionDialog = dialog;

    }

    private void initVoiceEngine() {
        // The permission result is delivered on the main thread, and onNext receives whether
        // RECORD_AUDIO was granted.
        mRxPermissions.request(Manifest.permission.RECORD_AUDIO).onBackpressureBuffer()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new i() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object value) {
                        handlePermissionResult((Boolean) value);
                    }

                    // When granted, the voice user name is a fixed prefix, then "-x86" when
                    // CPU_ABI contains "86", then "_" and the user name. For user "player" on an
                    // ARM device this gives the prefix followed by "_player". The voice engine
                    // then starts with the room id and media server from the enter result.
                    public void handlePermissionResult(Boolean granted) {
                        if (granted) {
                            User mine = new User();
                            String userName = "6.8.0228";
                            if (Build.CPU_ABI.contains("86")) {
                                userName += "-x86";
                            }
                            userName += ("_" + GlobalUserState.getGlobalState().getUserName());
                            mine.setName(userName);
                            mine.setID(GlobalUserState.getGlobalState().getUserId());
                            OrbitEngineManager.INSTANCE.start(WereWolfGameActivity.this, mWereWolfGameContext.getRoomId(), mEnterRoomResult.media_server, mine);
                            MainApplication.getInstance().getSocketEngineManager().onVoiceEngineStarted();
                        } else {
                            // A denial goes through the OrbitErrorEvent listener, which shows the
                            // permission dialog for code -1.
                            EventBus.post(new OrbitErrorEvent(-1));
                        }
                    }
                });
    }

    /**
     * Observers may leave immediately. Seated players get a countdown from ExitCountDownConfig
     * based on the number of seated positions. A positive value is shown on the board, and the
     * close button unlocks after countDownTime * 1000 ms; for example, 10 gives 10000 ms. Zero or
     * less unlocks at once. A null context leaves leaving disabled.
     */
    private void initBackEnable() {
        if (mWereWolfGameContext != null) {
            if (mWereWolfGameContext.isObserver()) {
                mBackEnable = true;
            } else {
                final int countDownTime = ExitCountDownConfig.getCountDown(mWereWolfGameContext.getSitedPositionsSize());
                if (countDownTime > 0) {
                    if (mWereWolfGameViewController != null) {
                        mWereWolfGameViewController.setBoardCountDown(countDownTime);
                    }
                    if (mWereWolfGameContext != null) {
                        mWereWolfGameContext.post(() -> {
                            mBackEnable = true;
                        }, countDownTime * 1000);
                    }
                } else {
                    mBackEnable = true;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Reached from destroy's shutdown callback or the disconnected dialog. Dismissing open
        // dialogs here keeps them from outliving the window, and unsubscribing stops further
        // events.
        super.finish();
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
        }
        if (mDisConnectFromRoomDialog != null) {
            if (mDisConnectFromRoomDialog.isShowing()) {
                mDisConnectFromRoomDialog.dismiss();
            }
        }
        EventBus.unsubscribe(this);
    }

    @Override
    protected void onDestroy() {
        // Also destroys the game context when the system destroys the activity, whether or not
        // destroy() ran first.
        super.onDestroy();
        if (mWereWolfGameContext != null) {
            mWereWolfGameContext.destroy();
        }
        EventBus.unsubscribe(this);
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        if (isDestroy) return;
        isDestroy = true;
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
        RoomSocketEngineHelper.userLeaveReportRN();
        Log.i(TAG, "begin destroy: ");
        if (mWereWolfGameContext != null) {
            mWereWolfGameContext.destroy();
        }
        if (mWereWolfGameViewController != null) {
            mWereWolfGameViewController.destroy();
            mWereWolfGameViewController = null;
        }
        OrbitEngineManager.INSTANCE.shutDown(() -> {
            runOnUiThreadSafely(() -> {
                if (mSocketReConnectFailed) {
                    // Shown with a count of 0 and no dismiss on countdown finish, so the activity
                    // finishes only when a button is pressed.
                    mDisConnectFromRoomDialog = new WereWolfHintDialog(this);
                    mDisConnectFromRoomDialog.setHintTitle(GameResourceHelper.getString(StringRes.dialog_hint))
                            .setHintMessage(GameResourceHelper.getString(StringRes.you_have_been_disconnected))
                            .setEnableRightWhenCounting(true)
                            .setEnableLeftWhenCounting(true)
                            .setDismissWhenCountDownFinish(false)
                            .setLeftOnClick((v) -> {
                                mDisConnectFromRoomDialog.dismiss();
                                finish();
                            })
                            .setRightOnClick((v) -> {
                                mDisConnectFromRoomDialog.dismiss();
                                finish();
                            })
                            .showDialog(0);//不会倒计时而dismiss;
                } else {
                    finish();
                }
            });
        });
        // Releases the socket engine created for the token passed in by Launch.
        MainApplication.getInstance().getSocketEngineManager().releaseSocketEngine(mSocketEngineToken);
        GlobalUserState.getGlobalState().setGaming(false);
        GlobalUserState.getGlobalState().setCurGameType("");
        c.a().d(new FinishConversationEvent());
        EventBus.post(new FinishConversationEvent());
        ReportEventUtils.reportGameLeave();
        // Clears the PersonalData set in initData.
        CurrentRoomHolder.setPersonalData(null);
    }

    /**
     * isSure false destroys at once with no dialog; this is used for lost connections and
     * permission exits. With true, one of three confirmations is built: dead players and living
     * in-game players get count 5 with different messages, and observers or players outside a game
     * get 0. Confirm dismisses and destroys, and cancel only dismisses. If a dialog already
     * exists, it is dismissed and nulled, and the method recurses once to build a fresh one that
     * matches the current state. A null context does nothing.
     */
    public void intentDestroy(boolean isSure) {
        if (isSure) {
            if (mWereWolfGameContext != null) {
                if (mExitDialog == null) {
                    if (mWereWolfGameContext.isGaming() && !mWereWolfGameContext.isObserver()) {
                        if (mWereWolfGameContext.isDead()) {
                            mExitDialog = new WereWolfHintDialog(WereWolfGameActivity.this, GameResourceHelper.getString(StringRes.dialog_hint), GameResourceHelper.getString(StringRes.leave_dead), (v) -> {
                                if (mExitDialog != null) {
                                    mExitDialog.dismiss();
                                }
                                destroy();
                            }, (v) -> {
                                if (mExitDialog != null) {
                                    mExitDialog.dismiss();
                                }
                            });
                            mExitDialog.showDialog(5);
                        } else {
                            mExitDialog = new WereWolfHintDialog(WereWolfGameActivity.this, GameResourceHelper.getString(StringRes.dialog_hint), GameResourceHelper.getString(StringRes.leave_notdead_in_game), (v) -> {
                                if (mExitDialog != null) {
                                    mExitDialog.dismiss();
                                }
                                destroy();
                            }, (v) -> {
                                if (mExitDialog != null) {
                                    mExitDialog.dismiss();
                                }
                            });
                            mExitDialog.showDialog(5);
                        }
                    } else {
                        mExitDialog = new WereWolfHintDialog(WereWolfGameActivity.this, GameResourceHelper.getString(StringRes.dialog_hint), GameResourceHelper.getString(StringRes.leave_notdead_not_in_game), (v) -> {
                            if (mExitDialog != null) {
                                mExitDialog.dismiss();
                            }
                            destroy();
                        }, (v) -> {
                            if (mExitDialog != null) {
                                mExitDialog.dismiss();
                            }
                        });
                        mExitDialog.showDialog(0);
                    }
                } else {
                    if (mExitDialog.isShowing()) {
                        mExitDialog.dismiss();
                    }
                    mExitDialog = null;
                    intentDestroy(true);
                }
            }
        } else {
            destroy();
        }
    }

}
