/*
 * Runs the screen for one voice game room with werewolf-style roles. onCreate copies the current
 * user and the entered room from the launching Intent into PersonalDataHelper and GlobalUserState,
 * builds the speak and member views, and registers RxBus listeners. It then asks for microphone
 * permission, and only once that request answers does it start the GameRoomEngine. Server messages
 * arrive on RxBus as ServerMessageEvent and are routed by type to handle* methods, most of which
 * replace the single curDialog with a role-specific dialog timed by the payload's duration. The
 * fields isGaming, hasSeer, hasWitch, hasLinked and SUNSET_MEDIA_BG carry game state from one
 * message to the next, and both finish() and onDestroy() call destroy_2 to release everything.
 */
package com.quavonor.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytarex.sdk.model.User;
import cn.sytarex.support.AppUtil;
import cn.sytarex.support.GsonHelper;
import cn.leancloud.chatkit.event.FinishConversationEvent;
import cn.leancloud.chatkit.utils.GlobalUserState;
import cn.leancloud.chatkit.utils.NotificationUtils;

import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.dialog.GameCupidSelectDialog;
import com.quavonor.dialog.GameCupidSelectResultDialog;
import com.quavonor.dialog.GameOverDialog;
import com.quavonor.dialog.GameRoleIdentityDialog;
import com.quavonor.dialog.GameRoleOperationDialog;
import com.quavonor.dialog.GameSelectMemberDialog;
import com.quavonor.dialog.GameStartDialog;
import com.quavonor.dialog.GameWolfKillDialog;
import com.quavonor.dialog.IGameDialog;
import com.quavonor.dialog.MsgDialog;
import com.quavonor.dialog.RoomPasswordDialog;
import com.quavonor.dialog.WarningDialog;
import com.quavonor.element.GameMember;
import com.quavonor.engine.GameRoomEngine;
import com.quavonor.engine.IGameRoomEngine;
import com.quavonor.event.GameEvent;
import com.quavonor.event.MediaEvent;
import com.quavonor.event.SocketEvent;
import com.quavonor.event.ViewEvent;
import com.quavonor.hint.CountDownStatePopWindow;
import com.quavonor.hint.SpeakPopWindow;
import com.quavonor.model.AssginedRoleResult;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.GameOverResult;
import com.quavonor.model.LinkResult;
import com.quavonor.model.PersonalData;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.SeerCheckResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.VoteInfo;
import com.quavonor.model.VoteResultInfo;
import com.quavonor.model.WakeToKillResult;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.IntentDataHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ReportEventUtils;
import com.quavonor.utils.Utils;
import com.quavonor.view.BaseView;
import com.quavonor.view.GameMainView;
import com.quavonor.view.IGameMainView;
import com.quavonor.view.SpeakView;
import com.support.tools.PLog;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows at most one game dialog at a time through curDialog, and registers every RxBus
 * subscription under this instance so that the single unSubscribe call in destroy_2 releases all
 * of them.
 */
public class GameActivity extends SafeActivity {
    private static final String TAG = "GameActivity";
    private FrameLayout speakContainer;
    private FrameLayout gameMembersContainer;

    private BaseView speakView;                     //语音界面
    private IGameMainView gameMembersView;          //玩家操作UI界面

    private View roomSetting;
    private View leftRoom;

    private TextView title;
    private ImageView roomLocked;

    private MsgDialog msgDialog;

    /**
     * Room data taken from the Intent: its room.room_id becomes roomId, and its media_server is
     * passed to the engine in prepareGame.
     */
    private EnterRoomResult result;
    private String roomId;
    private boolean hasLinked = false;                      //上帝第一晚是否连接恋人的标示符
    /**
     * True from a handled start message until game_over, or as set by restore_room. It selects the
     * exit dialog wording and decides whether leaving is also reported as leaving mid-game.
     */
    private boolean isGaming = false;
    /**
     * Read from the start payload and used by anaylzeGameType only for 6 and 7 member rooms; reset
     * at game over.
     */
    private boolean hasSeer = false;
    private boolean hasWitch = false;

    /**
     * Created only in prepareGame, so it stays null until the microphone permission request has
     * answered; destroy_2 checks for null before calling shutdown.
     */
    private IGameRoomEngine gameRoomEngine;
    /**
     * Created lazily by the first speak touch event and reused after that.
     */
    private SpeakPopWindow popWindow = null;
    /**
     * Room password as last known here: first read from the Intent, then replaced by each
     * change_password message.
     */
    private String curPassword;

    /**
     * Each handler calls beforeShowCurDialog before assigning a new dialog, because reassigning
     * first would lose the only reference to a dialog that is still on screen.
     */
    private IGameDialog curDialog = null;        // 当前的 Dialog 不同时显示多个 dialog
    /**
     * Media key played at sunset. It is chosen in anaylzeGameType once the own role is known, and
     * cleared at game over.
     */
    private String SUNSET_MEDIA_BG = "";

    /**
     * Root layout of the screen. Its background switches between the sunset and sunup images, and
     * it anchors both pop windows.
     */
    private ViewGroup backGround;

    /**
     * Order matters here. The PersonalData object is registered with PersonalDataHelper before
     * later lines read it back through getPersonalData. All listeners are registered by
     * initListener before requestPermission can start the engine, so the boot event and the first
     * server messages already have subscribers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationUtils.IMPL().clearAllNotification(this);
        setContentView(R.layout.activity_game);
        // Keeps the screen on and lets the room show over the lock screen, so a running game stays
        // visible without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Utils.setWindowStatusBarColor(this,R.color.game_sky);

        //动态权限请求的框架
        rxPermissions = new RxPermissions(this);

        speakContainer = findViewById(R.id.speak_container);
        gameMembersContainer = findViewById(R.id.game_container);

        roomSetting = findViewById(R.id.room_setting);
        roomLocked = findViewById(R.id.room_locked);
        title = findViewById(R.id.game_activity_title);

        backGround = findViewById(R.id.activity_game);

        leftRoom = findViewById(R.id.left_room);

        speakView = new SpeakView(speakContainer);

        gameMembersView = new GameMainView(gameMembersContainer);


        // Built from the Intent extras; the same values are also written into GlobalUserState just
        // below.
        PersonalData myself = new PersonalData();

        Intent intent = getIntent();

        myself.setUserExp(IntentDataHelper.getUserExp(intent));
        myself.setUserName(IntentDataHelper.getUserName(intent));
        myself.setUserId(IntentDataHelper.getUserID(intent));
        myself.setImageUrl(IntentDataHelper.getUserAvater(intent));
        myself.setGameType(IntentDataHelper.getGameType(intent));
        myself.setToken(IntentDataHelper.getUserToken(intent));
        myself.setUserSex(IntentDataHelper.getUserSex(intent));

        GlobalUserState.getGlobalState().setUserId(IntentDataHelper.getUserID(intent));
        GlobalUserState.getGlobalState().setUserExp(IntentDataHelper.getUserExp(intent));
        GlobalUserState.getGlobalState().setUserName(IntentDataHelper.getUserName(intent));
        GlobalUserState.getGlobalState().setUserIcon(IntentDataHelper.getUserAvater(intent));
        GlobalUserState.getGlobalState().setUserSex(IntentDataHelper.getUserSex(intent));
        GlobalUserState.getGlobalState().setToken(IntentDataHelper.getUserToken(intent));

        GlobalUserState.getGlobalState().setCurGameType(IntentDataHelper.getGameType(intent));

        PersonalDataHelper.setPersonalData(myself);

        // The Intent must carry an EnterRoomResult with a room, because room.room_id is read from
        // it on the next step.
        result = IntentDataHelper.getEnterRoomResult(intent);

        GlobalUserState.getGlobalState().setCurRoomId(result.room.room_id);

        curPassword = IntentDataHelper.getRoomPassword(intent);

        PersonalDataHelper.getPersonalData().setCurPassword(curPassword);

        setTitle(MessageUtils.getString(R.string.game_room_number, result.room.room_id));

        roomId = result.room.room_id;

        PersonalDataHelper.getPersonalData().setRoomId(roomId);

        //狼人杀游戏
        gameMembersView.initEnterGame(myself, result);

        upDateTitleView();
        initListener();
        ReportEventUtils.reportGameEnter();

        // Marks the user as in a game for the whole app; destroy_2 sets the flag back to false.
        GlobalUserState.getGlobalState().setGaming(true);
        requestPermission();
        // Pairs with requestChangeSafeSate(false) in destroy_2. The dialog and pop-window helpers
        // check inquirySafeSate before they touch any window.
        requestChangeSafeSate(true);
    }


    /**
     * Created in onCreate before requestPermission uses it.
     */
    private RxPermissions rxPermissions;

    /**
     * The engine starts whatever the answer is. A grant only calls prepareGame. A denial also
     * calls prepareGame, then shows a dialog whose button sends a leave request, reports the leave
     * and closes the screen.
     */
    private void requestPermission() {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            prepareGame();
                        } else {
                            prepareGame();
                            // Stored in the field so that the click lambda dismisses this same
                            // dialog instance.
                            permissionDialog = new MsgDialog(GameActivity.this, MessageUtils.getString(R.string.dialog_hint),
                                MessageUtils.getString(R.string.audio_permission_error), v -> {
                                permissionDialog.dismiss();
                                GameHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
                                GameHelper.userLeaveReportRN();
                                finish();
                            });
                            permissionDialog.show();
                        }
                    }


                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Emitting ACTION_UP reuses the speak listener to hide the speak pop window, and endSpeak ends
     * speaking. Sending the app to the background therefore acts like a released touch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        RxBus.emit(new ViewEvent.SpeakViewEvent(MotionEvent.ACTION_UP));
        GameHelper.endSpeak();
    }

    /**
     * Must run before curDialog is reassigned. The dismiss is skipped while inquirySafeSate is
     * false.
     */
    private void beforeShowCurDialog() {
        if (curDialog != null && inquirySafeSate()) {
            curDialog.dismiss();
        }
    }

    /**
     * The owner always sees the settings entry, and sees the lock icon only when curPassword is
     * non-empty; other players see neither. This runs again after password changes, owner changes
     * and game over.
     */
    private void upDateTitleView() {
        if (PersonalDataHelper.getPersonalData().isRoomOwner()) {
            if (TextUtils.isEmpty(curPassword)) {
                roomLocked.setVisibility(View.GONE);
            } else {
                roomLocked.setVisibility(View.VISIBLE);
            }
            roomSetting.setVisibility(View.VISIBLE);
        } else {
            roomLocked.setVisibility(View.GONE);
            roomSetting.setVisibility(View.GONE);
        }
    }

    private void setTitle(String msg) {
        title.setText(msg);
    }

    /**
     * Each init method subscribes to RxBus events and registers its subscription under this
     * activity.
     */
    private void initListener() {
        initServerMessageEvent();
        initSocketEvent();
        initViewListener();
        initSpeakViewListener();
        initMediaListener();
    }

    /**
     * Turns the start and end of the speech danger time into sound: the start plays the
     * danger-time clip and the end sends the stop key to playMedia. onBackpressureBuffer(500L)
     * holds up to 500 events that have not been consumed before the stream fails.
     */
    private void initMediaListener() {
        Subscription subscription = RxBus.getInstance().toObservable(MediaEvent.SpeechDangerTimeBeginEvent.class)
                .onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(speechDangerTimeEvent -> GameHelper.playMedia(GameActivity.this,
                        "SPEECH_DANGER_TIME",
                        0));

        Subscription subscription2 = RxBus.getInstance().toObservable(MediaEvent.SpeechDangerTimeEndEvent.class)
                .onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(speechDangerTimeEndEvent -> {
                    GameHelper.playMedia(GameActivity.this,
                            "STOP_MEDIA",
                            0);
                });
        RxBus.getInstance().addSubscription(this, subscription);
        RxBus.getInstance().addSubscription(this, subscription2);
    }

    /**
     * ACTION_DOWN shows the speak pop window and ACTION_UP hides it. Both first create the window
     * if it does not exist, so an UP with no earlier DOWN only creates a hidden window. All other
     * motion actions are ignored.
     */
    private void initSpeakViewListener() {
        Subscription subscription = RxBus.getInstance().toObservable(ViewEvent.SpeakViewEvent.class)
                .onBackpressureBuffer(500L)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.SpeakViewEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewEvent.SpeakViewEvent speakViewEvent) {
                        switch (speakViewEvent.getMotionEvent()) {
                            case MotionEvent.ACTION_DOWN:
                                checkAndCreateSpeakPopWindow();
                                showSpeakPopWindow();
                                break;
                            case MotionEvent.ACTION_UP:
                                checkAndCreateSpeakPopWindow();
                                dismissSpeakPopWindow();
                                break;
                            default:
                                break;
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Dismisses the countdown window first so the two windows are not on screen together. The
     * speak window then shows only if it exists, is not already showing, and inquirySafeSate is
     * true.
     */
    private void showSpeakPopWindow() {
        if (countDownStatePopWindow != null) {
            countDownStatePopWindow.dismissPopWindow();
        }
        if (popWindow != null && !popWindow.isShowing() && inquirySafeSate()) {
            popWindow.showPopWindow(backGround);
        }
    }

    /**
     * Dismisses only a window that is showing, so repeated ACTION_UP events change nothing.
     */
    private void dismissSpeakPopWindow() {
        if (popWindow != null && popWindow.isShowing() && inquirySafeSate()) {
            popWindow.dismissPopWindow();
        }
    }

    /**
     * Creates the window once; later calls see the non-null field and do nothing.
     */
    private void checkAndCreateSpeakPopWindow() {
        if (popWindow == null && inquirySafeSate()) {
            popWindow = new SpeakPopWindow(this);
        }
    }

    /**
     * Wires the two title-bar controls and three view events: a runtime audio permission error,
     * and the start and end of the speech danger time, which show and hide the countdown window.
     */
    private void initViewListener() {

        roomSetting.setOnClickListener(v -> {
            // The dialog receives the current password, so it opens with the value last set by
            // onCreate or by change_password.
            new RoomPasswordDialog(GameActivity.this, curPassword).showDialog(0);
        });

        //离开游戏退出房间
        leftRoom.setOnClickListener(v -> showExitDialog());

        Subscription subscription = RxBus.getInstance().toObservable(ViewEvent.AudioPermissionError.class)
                .onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.AudioPermissionError>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewEvent.AudioPermissionError audioPermissionError) {
                        // Unlike the denial dialog in requestPermission, this dialog only closes
                        // itself and leaves the player in the room.
                        permissionDialog = new MsgDialog(GameActivity.this, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.audio_permission_error), v -> {
                            permissionDialog.dismiss();
                        });
                        permissionDialog.show();
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
        Subscription subscription2 = RxBus.getInstance().toObservable(ViewEvent.SpeechDangerTimeEvent.class)
                .onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(speechDangerTimeEvent -> {
                    // Created on the first danger-time event and reused for later ones.
                    if (countDownStatePopWindow == null) {
                        countDownStatePopWindow = new CountDownStatePopWindow(GameActivity.this);
                    }
                    countDownStatePopWindow.showPopWindow(backGround, 6);
                });

        Subscription subscription3 = RxBus.getInstance().toObservable(ViewEvent.SpeechNoDangerTimeEvent.class)
                .onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(speechNoDangerTimeEvent -> {
                    // The null check covers an end event that arrives before any start event has
                    // created the window.
                    if (countDownStatePopWindow != null) {
                        countDownStatePopWindow.dismissPopWindow();
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription2);
        RxBus.getInstance().addSubscription(this, subscription3);
    }

    /**
     * A failed reconnect shows a dialog whose only action is finish(), which in turn runs
     * destroy_2.
     */
    private void initSocketEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(SocketEvent.ReConnectedFailedEvent.class)
                .onBackpressureBuffer(500L)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocketEvent.ReConnectedFailedEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SocketEvent.ReConnectedFailedEvent reConnectedFailedEvent) {
                        MsgDialog dialog = new MsgDialog(GameActivity.this, MessageUtils.getString(R.string.dialog_hint),
                            MessageUtils.getString(R.string.you_have_been_disconnected), v -> finish());
                        dialog.show();
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Order matters: setSelfRole runs before anaylzeGameType, because that method's 12-member
     * branch reads the role. Each teammate position in the payload becomes its own wolf event, and
     * a payload without teammates sends none.
     */
    private void handleAssignedRole(JSONObject response) {
        GameHelper.playMedia(this, "assigned_role", 0);
        AssginedRoleResult assginedRoleResult = GsonHelper.getGson().fromJson(response.toString(), AssginedRoleResult.class);
        PLog.i(TAG, "onNext: " + assginedRoleResult.toString());
        beforeShowCurDialog();
        curDialog = new GameRoleIdentityDialog(assginedRoleResult.role, GameActivity.this);
        showCurDialog(GameHelper.getOptDurTime(response));
        PersonalDataHelper.getPersonalData().setSelfRole(assginedRoleResult.role);
        if (assginedRoleResult.teammates != null) {
            for (Integer item : assginedRoleResult.teammates) {
                GameHelper.sendIsWolfEvent(item);
            }
        }

        anaylzeGameType();
    }

    private void showCurDialog(int optDurTime) {
        if (curDialog != null && inquirySafeSate()) {
            curDialog.showDialog(optDurTime);
        }
    }

    /**
     * The payload's alives list only decides whether the dialog opens; the choices shown come from
     * getLivingGameMembersForWolf on the member view.
     */
    private void handleWolfKill(JSONObject response) {
        WakeToKillResult wakeToKillResult = GsonHelper.getGson().fromJson(response.toString(), WakeToKillResult.class);
        if (wakeToKillResult.alives != null) {
            beforeShowCurDialog();
            curDialog = new GameWolfKillDialog(this, gameMembersView.getLivingGameMembersForWolf());
            showCurDialog(GameHelper.getOptDurTime(response));
        }
    }

    /**
     * Follows the same pattern as the wolf dialog. alives in the payload gates the dialog, and the
     * selectable list comes from the view's living members, tagged with the "check" action.
     */
    private void handleSeerCheckMember(JSONObject response) {
        SeerCheckResult seerCheckResult = GsonHelper.getGson().fromJson(response.toString(), SeerCheckResult.class);
        if (seerCheckResult.alives != null) {
            beforeShowCurDialog();
            curDialog = new GameSelectMemberDialog(this, gameMembersView.getLivingGameMembers(), "check", MessageUtils.getString(R.string.check_title));
            showCurDialog(GameHelper.getOptDurTime(response));
        }
    }

    /**
     * optInt returns 0 when position is missing, so a payload without it targets the member at
     * position 0.
     */
    private void handleWitchSaveMember(JSONObject response) {
        int position = response.optInt("position");
        beforeShowCurDialog();
        curDialog = new GameRoleOperationDialog(GameActivity.this, 1, null, gameMembersView.getGameMemberByPosition(position), -1, -1);
        showCurDialog(GameHelper.getOptDurTime(response));
    }

    /**
     * Unlike the save handler, this one needs no payload field except the duration.
     */
    private void handleWitchPoisonMember(JSONObject response) {
        beforeShowCurDialog();
        curDialog = new GameSelectMemberDialog(GameActivity.this, gameMembersView.getLivingGameMembers(), "poison", MessageUtils.getString(R.string.posion_title));

        showCurDialog(GameHelper.getOptDurTime(response));
    }

    /**
     * Checks has("alives") on the raw JSON instead of parsing a model class; the value under that
     * key is not read.
     */
    private void handleHunterTakeAway(JSONObject response) {
        if (response.has("alives")) {
            beforeShowCurDialog();
            curDialog = new GameSelectMemberDialog(GameActivity.this, gameMembersView.getLivingGameMembers(), "take_away", MessageUtils.getString(R.string.takeaway_title));
            showCurDialog(GameHelper.getOptDurTime(response));
        }
    }

    /**
     * Both fields are read with opt methods, so missing values arrive at the result dialog as 0
     * and an empty string.
     */
    private void handleSeerCheckResultMember(JSONObject response) {
        int position = response.optInt("position");
        String role = response.optString("role");
        beforeShowCurDialog();
        curDialog = new GameRoleOperationDialog(GameActivity.this, 2, role, gameMembersView.getGameMemberByPosition(position), -1, -1);
        showCurDialog(GameHelper.getOptDurTime(response));
    }

    /**
     * Dead players only hear the vote sound. A "kill" vote offers every living member. Any other
     * type needs an alives array, and then only those positions, parsed into VoteInfo, are
     * offered.
     */
    private void handleVote(JSONObject response) {
        String vote = response.optString("type");
        GameHelper.playMedia(this, "vote", 0);
        if (!PersonalDataHelper.getPersonalData().isDead()) {
            if (TextUtils.equals(vote, "kill")) {
                if (!PersonalDataHelper.getPersonalData().isDead()) {
                    beforeShowCurDialog();
                    curDialog = new GameSelectMemberDialog(this, gameMembersView.getLivingGameMembers(), "vote", MessageUtils.getString(R.string.vote_title));
                    showCurDialog(GameHelper.getOptDurTime(response));
                }
            } else {
                if (response.has("alives")) {
                    VoteInfo voteInfo = GsonHelper.getGson().fromJson(response.toString(), VoteInfo.class);
                    beforeShowCurDialog();
                    curDialog = new GameSelectMemberDialog(this, gameMembersView.getLivingGameMembers(voteInfo.alives), "vote", MessageUtils.getString(R.string.vote_title));
                    showCurDialog(GameHelper.getOptDurTime(response));
                }
            }
        }
    }

    /**
     * Resets the per-game self state, hides roomSetting and records the seer and witch flags from
     * this payload. anaylzeGameType reads those flags later, when the role arrives, so the sunset
     * clip for 6 and 7 member rooms depends on start having been handled first.
     */
    private void handleGameStart(JSONObject response) {
        PersonalDataHelper.getPersonalData().setDead(false);
        PersonalDataHelper.getPersonalData().setSelfRole("");
        GameHelper.playMedia(this, "start", 0);
        beforeShowCurDialog();
        curDialog = new GameStartDialog(this);
        showCurDialog(GameHelper.getOptDurTime(response));
        roomSetting.setVisibility(View.GONE);
        isGaming = true;
        hasSeer = GameHelper.hasSeer(response);
        hasWitch = GameHelper.hasWitch(response);
    }

    /**
     * Picks SUNSET_MEDIA_BG from the member count. With 7 members, no seer and a witch, the result
     * is SUNSET_WITHOUT_SEER. Any count from 8 to 10 gives SUNSET_WITH_SEER. With 12 members the
     * result depends on whether the own role is "werewolf". Counts such as 5 or 11 hit default and
     * keep the earlier value.
     */
    private void anaylzeGameType() {
        int count = gameMembersView.getGameMembersCount();
        switch (count) {
            case 6:
            case 7:
                if (hasSeer) {
                    SUNSET_MEDIA_BG = "SUNSET_ONLY_SEER";
                } else {
                    if (hasWitch) {
                        SUNSET_MEDIA_BG = "SUNSET_WITHOUT_SEER";
                    } else {
                        SUNSET_MEDIA_BG = "SUNSET_NORMAL_PEOPLE";
                    }
                }
                break;
            case 8:
            case 9:
            case 10:
                SUNSET_MEDIA_BG = "SUNSET_WITH_SEER";
                break;
            case 12:
                if (PersonalDataHelper.getPersonalData().getSelfRole().equals("werewolf")) {
                    SUNSET_MEDIA_BG = "SUNSET_WITH_SEER";
                } else {
                    SUNSET_MEDIA_BG = "SUNSET_NORMAL_PEOPLE";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the sunup background, restores the title bar for the owner and clears self
     * state. It then plays a clip chosen by win_type (people, werewolf or third_party; any other
     * value plays nothing), shows the result dialog with duration 0 and emits GameOverEventInner.
     * isGaming, hasSeer and hasWitch are reset last.
     */
    private void handleGameOver(JSONObject response) {

        backGround.setBackgroundResource(R.mipmap.game_sunup);
        SUNSET_MEDIA_BG = "";
        upDateTitleView();
        PersonalDataHelper.getPersonalData().setDead(false);
        PersonalDataHelper.getPersonalData().setSelfRole("");
        GameOverResult gameOverResult = GsonHelper.getGson().fromJson(response.toString(), GameOverResult.class);

        if (gameOverResult.win_type.equals("people")) {
            GameHelper.playMedia(GameActivity.this, "GAMEOVER_PEOPLE_WIN", 0);
        } else {
            if (gameOverResult.win_type.equals("werewolf")) {
                GameHelper.playMedia(GameActivity.this, "GAMEOVER_WOLF_WIN", 0);
            } else {
                if (gameOverResult.win_type.equals("third_party")) {
                    GameHelper.playMedia(GameActivity.this, "GAMEOVER_CUPID_WIN", 0);
                }
            }
        }

        beforeShowCurDialog();
        curDialog = new GameOverDialog(GameActivity.this, gameOverResult, gameMembersView);
        showCurDialog(0);

        RxBus.emit(new GameEvent.GameOverEventInner());
        isGaming = false;

        hasSeer = false;
        hasWitch = false;
    }

    /**
     * Plays whatever key anaylzeGameType last chose.
     */
    private void handleSunSet() {
        loadImageView(backGround, R.mipmap.game_sunset);
        GameHelper.playMedia(this, SUNSET_MEDIA_BG, 0);
    }

    /**
     * Sets the resource once, then replaces it with a drawable decoded from the raw resource
     * stream as ARGB_8888. The stream is closed after decoding, and a failure to close is only
     * printed.
     */
    private void loadImageView(View view, int resId) {
        view.setBackgroundResource(resId);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(resId);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
        view.setBackgroundDrawable(bd);
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * hasLinked works once: the first sunup after a link message plays the sheriff variant and
     * clears the flag, so later mornings play the plain clip.
     */
    private void handleSunUp() {
        loadImageView(backGround, R.mipmap.game_sunup);
        if (hasLinked) {
            GameHelper.playMedia(GameActivity.this, "sunup_sheriff", 0);
            hasLinked = false;
        } else {
            GameHelper.playMedia(GameActivity.this, "sunup", 0);
        }
    }

    /**
     * Every client plays the link sound and sets hasLinked, but only a player whose stored role is
     * "cupid" gets the selection dialog.
     */
    private void handleLink(JSONObject response) {
        GameHelper.playMedia(GameActivity.this, "link", 0);
        if (PersonalDataHelper.getPersonalData().getSelfRole().equals("cupid")) {
            int optDurTime = GameHelper.getOptDurTime(response);
            beforeShowCurDialog();
            curDialog = new GameCupidSelectDialog(GameActivity.this, gameMembersView.getLivingGameMembers());
            showCurDialog(optDurTime);
        }
        hasLinked = true;
    }

    /**
     * Takes the first two keys of the lovers map, in its iteration order, as the pair. Keys 2 and
     * 5 give index1 = 2 and index2 = 5, and any further keys are ignored. A single key leaves
     * index2 at -1. The cupid sees one title and every other player sees another.
     */
    private void handleLinkResult(JSONObject response) {
        int optDurTime = GameHelper.getOptDurTime(response);
        LinkResult link_result = GsonHelper.getGson().fromJson(response.toString(), LinkResult.class);
        if (link_result.lovers != null) {
            int index1 = -1;
            int index2 = -1;
            Iterator<Map.Entry<Integer, Boolean>> iterator = link_result.lovers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> item = iterator.next();
                int position = item.getKey();
                if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                }
                if (index1 == -1) {
                    index1 = position;
                } else {
                    if (index2 == -1) {
                        index2 = position;
                    }
                }
            }

            GameMember member1 = gameMembersView.getGameMemberByPosition(index1);
            GameMember member2 = gameMembersView.getGameMemberByPosition(index2);
            beforeShowCurDialog();
            if (GameHelper.isCupid(PersonalDataHelper.getPersonalData().getSelfRole())) {
                curDialog = new GameCupidSelectResultDialog(this, member1, member2, MessageUtils.getString(R.string.link_result_title));
            } else {
                curDialog = new GameCupidSelectResultDialog(this, member1, member2, MessageUtils.getString(R.string.link_result_yourself_title));
            }
            showCurDialog(optDurTime);
        }
    }

    /**
     * Shows the operation dialog with no member and no positions; only the mode and the duration
     * are set.
     */
    private void handleApply(JSONObject response) {
        beforeShowCurDialog();
        curDialog = new GameRoleOperationDialog(GameActivity.this, 3, null, null, -1, -1);
        showCurDialog(GameHelper.getOptDurTime(response));
    }


    /**
     * Opens only when the position key is present. The member is looked up with
     * getPositionFromJSON, and the same index plus one is passed as a number, so position 3 gives
     * 4.
     */
    private void handleSheriffResult(JSONObject response) {
        int optDurTime = GameHelper.getOptDurTime(response);
        if (response.has("position")) {
            int position = GameHelper.getPositionFromJSON(response);
            beforeShowCurDialog();
            curDialog = new GameRoleOperationDialog(GameActivity.this, 5, null, gameMembersView.getGameMemberByPosition(position), position + 1, -1);
            showCurDialog(optDurTime);
        }
    }

    /**
     * Picker for handing over the sheriff role. As with the other pickers, the alives key only
     * gates it, and the choices are the view's living members.
     */
    private void handleSheriffHandOver(JSONObject response) {
        if (response.has("alives")) {
            beforeShowCurDialog();
            curDialog = new GameSelectMemberDialog(GameActivity.this, gameMembersView.getLivingGameMembers(),
                    "hand_over", MessageUtils.getString(R.string.handover_title));
            showCurDialog(GameHelper.getOptDurTime(response));
        }
    }

    /**
     * Routes server messages by exact match on the type string; unknown types fall through without
     * effect. The work is posted again through UIActuator.post. Any exception a handler throws,
     * for instance from a payload that lacks a field a model expects, is caught, reported through
     * ReportEventUtils and printed, and does not leave the Runnable.
     */
    private void initServerMessageEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(ServerMessageEvent.class)
                .onBackpressureBuffer(500L)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerMessageEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServerMessageEvent serverMessageEvent) {
                        UIActuator.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (serverMessageEvent.type.equals("assigned_role")) {
                                        handleAssignedRole(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("wake_to_kill")) {
                                        handleWolfKill(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("check")) {
                                        handleSeerCheckMember(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("save")) {
                                        handleWitchSaveMember(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("poison")) {
                                        handleWitchPoisonMember(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("take_away")) {
                                        handleHunterTakeAway(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("check_result")) {
                                        handleSeerCheckResultMember(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("vote")) {
                                        handleVote(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("start")) {
                                        handleGameStart(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("game_over")) {
                                        handleGameOver(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("sunset")) {
                                        handleSunSet();
                                    } else if (serverMessageEvent.type.equals("sunup")) {
                                        handleSunUp();
                                    } else if (serverMessageEvent.type.equals("link")) {
                                        handleLink(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("link_result")) {
                                        handleLinkResult(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("apply")) {
                                        handleApply(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("sheriff_result")) {
                                        handleSheriffResult(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("hand_over")) {
                                        handleSheriffHandOver(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("vote_result")) {
                                        handleVoteResult(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("hand_over_result")) {
                                        handleHandOverResult(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("kick_out")) {
                                        handleKickOut(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("update_master")) {
                                        handleUpdateMaster(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("change_password")) {
                                        handleChangePassword(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("speak")
                                            || serverMessageEvent.type.equals("unspeak")) {
                                        // speak / unspeak are not handled here
                                    } else if (serverMessageEvent.type.equals("unactive_warning")) {
                                        handleUnActiveWarning(serverMessageEvent.payload);
                                    } else if (serverMessageEvent.type.equals("restore_room")) {
                                        handleRestoreRoom(serverMessageEvent.payload);
                                    }
                                } catch (Exception e) {
                                    ReportEventUtils.reportError(e);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Restores only isGaming from the room info; a null room_info leaves the flag as it was.
     */
    private void handleRestoreRoom(JSONObject response) {
        RestoreResult restoreResult = GsonHelper.getGson().fromJson(response.toString(), RestoreResult.class);
        try {
            if (restoreResult.room_info != null) {
                isGaming = restoreResult.room_info.isPlaying;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept in a field so that its button lambdas dismiss this same instance.
     */
    private WarningDialog warningDialog = null;

    /**
     * The continue button sends a "continue" message and closes the dialog. The leave button sends
     * "leave", closes the dialog and finishes the activity, which runs destroy_2.
     */
    private void handleUnActiveWarning(JSONObject response) {
        int durTime = GameHelper.getOptDurTime(response);
        warningDialog = new WarningDialog(GameActivity.this,
                v -> {
                    GameHelper.sendEmptyType("continue");
                    warningDialog.dismiss();
                },
                v -> {
                    GameHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
                    warningDialog.dismiss();
                    finish();
                });
        warningDialog.showDialog(durTime);
    }

    /**
     * Created by the first SpeechDangerTimeEvent; it may stay null for the whole time in the room.
     */
    private CountDownStatePopWindow countDownStatePopWindow = null;

    private void handleUnSpeak(JSONObject response) {
        int position = GameHelper.getPositionFromJSON(response) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
        }
    }

    private void handleSpeak(JSONObject response) {
        int position = GameHelper.getPositionFromJSON(response) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
        }
    }

    /**
     * Keeps the local and shared copies of the password in step, then refreshes the lock icon and
     * settings entry.
     */
    private void handleChangePassword(JSONObject response) {
        String password = response.optString("password");
        curPassword = password;
        PersonalDataHelper.getPersonalData().setCurPassword(curPassword);
        upDateTitleView();
    }

    /**
     * Payload positions are one lower than getSelfPosition, hence the +1: a payload position of 0
     * matches self position 1. This only promotes the local player; nothing here ever clears
     * ownership.
     */
    private void handleUpdateMaster(JSONObject response) {
        int position = GameHelper.getPositionFromJSON(response) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            PersonalDataHelper.getPersonalData().setRoomOwner(true);
            upDateTitleView();
        }
    }

    /**
     * Uses the same +1 mapping as update_master. Only the player who was kicked shows the toast
     * and leaves; every other client ignores the message.
     */
    private void handleKickOut(JSONObject response) {
        int position = GameHelper.getPositionFromJSON(response) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            Toast.makeText(GameActivity.this, R.string.you_have_been_kick_out, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Splits the duration between two dialogs: the handover view for the first half, then a
     * delayed sheriff view for the second. With a duration of 10, each gets 5 and the delay is
     * 5000; with 9, integer division gives 4, 4 and 4000. The delayed part checks inquirySafeSate
     * and gameMembersView again, since destroy_2 may have nulled the view by then.
     */
    private void handleHandOverResult(JSONObject response) {
        if (response.has("to")) {
            final int position1 = GameHelper.getPositionJSONFrom(response);
            final int position2 = GameHelper.getPositionJSONTo(response);
            final int duration = GameHelper.getOptDurTime(response);
            beforeShowCurDialog();
            curDialog = new GameRoleOperationDialog(GameActivity.this, 4, null,
                    gameMembersView.getGameMemberByPosition(position2), position1 + 1, position2 + 1);
            showCurDialog(duration / 2);
            UIActuator.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (!inquirySafeSate() || gameMembersView == null) {
                        return;
                    }
                    beforeShowCurDialog();
                    curDialog = new GameRoleOperationDialog(GameActivity.this, 5, null,
                            gameMembersView.getGameMemberByPosition(position2), position1 + 1, -1);
                    showCurDialog(duration / 2);
                }
            }, duration / 2 * 1000);
        }
    }

    /**
     * Only the "apply" type acts, showing the first position as sheriff; death, equal and no_death
     * show nothing here. The duration is divided by 1000 before it reaches showCurDialog, so 15000
     * becomes 15.
     */
    private void handleVoteResult(JSONObject response) {
        VoteResultInfo voteResultInfo = GsonHelper.getGson().fromJson(response.toString(), VoteResultInfo.class);
        PLog.i(TAG, "onNext: " + voteResultInfo.toString());
        String voteType = voteResultInfo.type;
        if (TextUtils.equals(voteType, "death")) {

        } else if (TextUtils.equals(voteType, "equal")) {

        } else if (TextUtils.equals(voteType, "no_death")) {

        } else if (TextUtils.equals(voteType, "apply")) {

            // Apply results must list at least one position.
            int selfSheriffPosition = voteResultInfo.positions.get(0);
            beforeShowCurDialog();
            curDialog = new GameRoleOperationDialog(GameActivity.this, 5, null, gameMembersView.getGameMemberByPosition(selfSheriffPosition), selfSheriffPosition + 1, -1);
            showCurDialog(voteResultInfo.duration / 1000);
        }
    }

    /**
     * Shared by the denial dialog in requestPermission and the AudioPermissionError listener; each
     * one replaces the previous reference.
     */
    MsgDialog permissionDialog;

    /**
     * Runs after the permission answer. The engine joins roomId on result.media_server with a User
     * whose name is the app version name, an underscore and the user name; BootFinishEvent is then
     * emitted.
     */
    final void prepareGame() {
        gameRoomEngine = new GameRoomEngine(this);
        User user = new User();
        user.setName(AppUtil.getVersionName(this) + "_" + PersonalDataHelper.getPersonalData().getUserName());
        gameRoomEngine.start(roomId, result.media_server, user);
        RxBus.emit(new SocketEvent.BootFinishEvent());

    }

    /**
     * super.finish() runs first, then teardown, then the leave report. onDestroy also calls
     * destroy_2, so teardown can be reached twice.
     */
    @Override
    public void finish() {
        super.finish();
        destroy_2();
        ReportEventUtils.reportGameLeave();
    }

    /**
     * The body runs only while inquirySafeSate is true, and it begins with
     * requestChangeSafeSate(false), the counterpart of the true set in onCreate; the else branch
     * only logs. Views and the engine are nulled after release, which the delayed handover
     * Runnable checks for. Shared PersonalData is cleared, the socket engine is released, the
     * global gaming flag is cleared and FinishConversationEvent is posted on EventBus.
     */
    private void destroy_2() {
        Log.i(TAG,"Exec Destroy: ");
        if (inquirySafeSate()) {
            requestChangeSafeSate(false);
            Log.i(TAG, "GameActivity is Safe so Destroy It,Set This Activity is Not Safe");
            RxBus.getInstance().unSubscribe(this);
            if (speakView != null) {
                speakView.destroy();
                speakView = null;
            }

            if (gameMembersView != null) {
                gameMembersView.destroy();
                gameMembersView = null;
            }

            if (gameRoomEngine != null) {
                gameRoomEngine.shutdown();
                gameRoomEngine = null;
            }

            PersonalDataHelper.setPersonalData(null);

            GameHelper.playMedia(this, "leave", 0);
            MainApplication.getInstance().getSocketEngineHelper().releaseEngine();
            GlobalUserState.getGlobalState().setGaming(false);
            EventBus.getDefault().post(new FinishConversationEvent());
        }else{
            Log.i(TAG,"GameActivity is not Safe now,maybe you have destroyed it .");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    /**
     * Back never closes the screen directly; it opens the same confirmation as the leave button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Called only from the confirm button of msgDialog, so msgDialog is set whenever this runs.
     */
    private void exitGameRoom() {
        GameHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
        GameHelper.userLeaveReportRN();
        msgDialog.dismiss();
        // This extra report marks leaving during a game; finish() below sends the general leave
        // report on every exit.
        if (isGaming) {
            ReportEventUtils.reportGameLeaveIsGaming();
        }
        finish();
    }

    /**
     * Offers three wordings: in a game and dead, in a game and alive, or not in a game. Every
     * variant confirms through exitGameRoom and cancels by dismissing.
     */
    private void showExitDialog() {
        if (isGaming) {
            if (PersonalDataHelper.getPersonalData().isDead()) {
                msgDialog = new MsgDialog(GameActivity.this,
                        MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.leave_dead),
                        v -> {
                            exitGameRoom();
                        },
                        v -> {
                            msgDialog.dismiss();
                        });
            } else {
                msgDialog = new MsgDialog(GameActivity.this,
                        MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.leave_notdead_in_game),
                        v -> {
                            exitGameRoom();
                        },
                        v -> {
                            msgDialog.dismiss();
                        });
            }
        } else {
            msgDialog = new MsgDialog(GameActivity.this,
                    MessageUtils.getString(R.string.dialog_hint),
                    MessageUtils.getString(R.string.leave_notdead_not_in_game),
                    v -> {
                        exitGameRoom();
                    },
                    v -> {
                        msgDialog.dismiss();
                    });
        }
        msgDialog.show();
    }
}
