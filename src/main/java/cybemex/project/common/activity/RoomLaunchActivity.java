/*
 * Routes each request to enter a room or start a mini game through one short-lived screen that
 * checks preconditions and then hands off. Static starters pack the request into an Intent: an
 * intent type plus either an EnterRoomPayload or separate room, game type and game id extras.
 * onCreate or onNewIntent calls launch, which checks no-play time and any room kept in the float
 * window; turnToOtherActivityInner then picks a path by intent type. Room entry ends in
 * requestServerGet, which asks for a server over the global socket with an HTTP fallback, or in
 * enterSocket. Every outcome goes to the LaunchObserver.
 */
package cybemex.project.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.dialog.SystemMessageDialog;
import cybemex.project.common.dialog.WhisperFullMemberDialog;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.system.SystemController;
import cybemex.project.common.system.SystemMessage;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RoomPasswordDialog;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.project.voice.manager.VoiceTopicManager;

import org.json.JSONObject;

import unnamed.ActionCallbackHub;
import unnamed.DispatchCallback;
import unnamed.RoomLaunchApiCallback;
import unnamed.RoomLaunchCallback;

public class RoomLaunchActivity extends SafeActivity {

    /**
     * Process-wide guard, set in onCreate or onNewIntent and cleared by the one-time teardown in
     * finish or onDestroy. While it is true, every static starter returns without starting
     * anything. A new instance's onCreate also does nothing beyond the superclass call.
     */
    public static boolean isLaunching = false;

    /**
     * Set just before a loading dialog and server request start, so a second tap or a confirmed
     * turn-room dialog cannot start another entry. Nothing in this class sets it back to false.
     */
    public boolean enterInProgress = false;
    /**
     * Makes the shared teardown in finish and onDestroy run only once. It also stops the loading
     * dialog from being shown or dismissed after teardown.
     */
    public boolean destroyed = false;
    public RoomPasswordDialog passwordDialog;
    public WhisperFullMemberDialog whisperDialog;
    public EnterLoadingDialog loadingDialog;

    public static void startEnterRoom(Context context, String roomId, String gameType) {
        startEnterRoomWithPassword(context, roomId, gameType, "");
    }

    /**
     * canEnterRoom(true) also refuses with a toast when the user is already in a game. The RN
     * intent type makes turnToOtherActivityInner route the request to turnToOtherActivity.
     */
    public static void startEnterRoomWithPassword(Context context, String roomId, String gameType, String password) {
        if (!canEnterRoom(true)) {
            return;
        }
        EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload(roomId, gameType, password);
        Intent intent = new Intent(context, RoomLaunchActivity.class);
        IntentDataHelper.setIntentType(intent, "TYPE_ENTER_ROOM_FROM_RN");
        IntentDataHelper.setEnterRoomPayload(intent, payload);
        startActivityWithFlags(context, intent);
    }


    /**
     * Differs from startEnterRoomWithPassword only in passing no password and tagging the
     * payload's where field with "profile".
     */
    public static void startProfileRoom(Context context, String roomId, String gameType) {
        if (!canEnterRoom(true)) {
            return;
        }
        EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload(roomId, gameType, "");
        payload.where = "profile";
        Intent intent = new Intent(context, RoomLaunchActivity.class);
        IntentDataHelper.setIntentType(intent, "TYPE_ENTER_ROOM_FROM_RN");
        IntentDataHelper.setEnterRoomPayload(intent, payload);
        startActivityWithFlags(context, intent);
    }

    /**
     * Passing false leaves only the isLaunching guard here. Any in-game check is left to
     * turnToOtherActivityInner, which handles each intent type separately.
     */
    public static void startWithIntentType(Context context, String type, EnterRoomPayload payload) {
        if (!canEnterRoom(false)) {
            return;
        }
        Intent intent = new Intent(context, RoomLaunchActivity.class);
        IntentDataHelper.setIntentType(intent, type);
        IntentDataHelper.setEnterRoomPayload(intent, payload);
        startActivityWithFlags(context, intent);
    }

    /**
     * Unlike the room starters, this refuses only when the user is in a game outside the lobby, so
     * a lobby user may still start an amusement game. The "console" type extra is read back as uri
     * and makes turnToOtherActivityInner check connectivity, using a cached launch record when
     * offline.
     */
    public static void startAmusementWithGameId(Context context, String gameType, String roomId, String gameId) {
        if (isLaunching) {
            return;
        }
        if (UserMonitor.isInGame() && !VoiceRoomConfig.isLobby()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
            return;
        }
        Intent intent = new Intent(context, RoomLaunchActivity.class);
        IntentDataHelper.setIntentType(intent, "TYPE_EVENT_AMUSEMENT_ACTIVITY");
        IntentDataHelper.setGameType(intent, gameType);
        IntentDataHelper.setGameId(intent, gameId);
        IntentDataHelper.setRoomId(intent, roomId);
        IntentDataHelper.setType(intent, "console");
        startActivityWithFlags(context, intent);
    }

    /**
     * Sets no type extra, so turnToOtherActivityInner takes the empty-uri branch and asks
     * ApiManager for server info directly, with or without the room id.
     */
    public static void startAmusementActivity(Context context, String roomId, String gameType) {
        if (isLaunching) {
            return;
        }

        if (UserMonitor.isInGame() && !VoiceRoomConfig.isLobby()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
            return;
        }

        Intent intent = new Intent(context, RoomLaunchActivity.class);
        IntentDataHelper.setIntentType(intent, "TYPE_EVENT_AMUSEMENT_ACTIVITY");
        IntentDataHelper.setRoomId(intent, roomId);
        IntentDataHelper.setGameType(intent, gameType);
        startActivityWithFlags(context, intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context such as the application. An Activity context starts it in its own task without the
     * flag.
     */
    public static void startActivityWithFlags(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false while another launch runs. With needShowLobbyToast false the in-game check is
     * skipped entirely. Example: while in a game, canEnterRoom(false) returns true, but
     * canEnterRoom(true) shows the error toast and returns false.
     */
    public static boolean canEnterRoom(boolean needShowLobbyToast) {
        if (isLaunching) {
            return false;
        }
        if (!needShowLobbyToast) {
            return true;
        }
        if (UserMonitor.isInGame()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
            return false;
        }
        return true;
    }

    /**
     * Outcome callbacks for one launch. In RoomLaunchObserver, onInterrupt, onComplete and onError
     * each finish this screen, while onServerGetDone only records a game type.
     */
    public interface LaunchObserver {
        public void onInterrupt();

        public void onComplete();

        public void onError(String message);

        public void onServerGetDone(String type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.logTimeDelay("RoomLaunchActivity-onCreate");
        // A second instance created while a launch runs stops here with observer and loadingDialog
        // left null. It reports nothing and shows no dialog.
        if (isLaunching) {
            return;
        }
        isLaunching = true;
        Utils.setWindowStatusBarColor(this, android.R.color.transparent);
        loadingDialog = new EnterLoadingDialog(this);
        // The game type is captured before anything changes, so the observer can restore it when
        // the launch is interrupted or fails.
        String oldType = GlobalUserState.getGlobalState().getCurGameType();
        observer = new RoomLaunchObserver(this, oldType);
        launch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whichever of finish and onDestroy runs first does the teardown. dismissLoading is called
        // before destroyed is set because it does nothing once destroyed is true. The teardown
        // also shows the float window that launch hid, releases isLaunching, drops the pending
        // payload and unregisters the socket handler.
        if (!destroyed) {
            dismissLoading();
            FloatWindowCommander.ShowFloatWindow();
            destroyed = true;
            isLaunching = false;
            enterRoomPayload = null;
            GlobalSocketEngine.INSTANCE.removeHanlder(socketHandler);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Same one-time teardown as onDestroy. finish is the normal exit, reached through the
        // observer callbacks.
        if (!destroyed) {
            dismissLoading();
            FloatWindowCommander.ShowFloatWindow();
            destroyed = true;
            isLaunching = false;
            enterRoomPayload = null;
            GlobalSocketEngine.INSTANCE.removeHanlder(socketHandler);
        }
        // With observer cleared, the null checks in this class skip reporting for any callback
        // that arrives after the screen has finished.
        if (observer != null) {
            observer = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance restarts the whole launch unless one is already in progress.
        if (isLaunching) {
            return;
        }
        isLaunching = true;
        launch();
    }

    @Override
    public void onActivityWindowInitFinish() {
    }


    /**
     * 检查禁玩时间和悬浮窗中的房间后开始启动
     */
    public void launch() {
        // The action block is set only when an observer exists, because only the observer clears
        // it again.
        if (observer != null) {
            GlobalUserState.getGlobalState().setActionBlock(true);
        }
        FloatWindowCommander.HideFloatWindow();
        // A non-null message means the user is inside a no-play period. Closing the dialog
        // interrupts the launch.
        SystemMessage message = SystemController.isInNoPlayTime(GlobalUserState.getGlobalState().getUserId(), System.currentTimeMillis());
        if (message != null) {
            showSystemMessage(message);
            return;
        }
        String type = IntentDataHelper.getIntentType(getIntent());
        // An amusement launch from the lobby skips the float-window room checks and goes straight
        // to dispatch.
        if (TextUtils.equals(type, "TYPE_EVENT_AMUSEMENT_ACTIVITY")) {
            if (VoiceRoomConfig.isLobby()) {
                turnToOtherActivityInner();
                return;
            }
        }
        // An open float window means a room is still held in the background, so the request is
        // compared with it first.
        boolean canOpen = FloatWindowCommander.IsFloatWindowOpen();
        if (canOpen) {
            try {
                EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(getIntent());

                try {
                    // If the float window holds an FM room with the requested id, that room is
                    // re-entered and the launch completes. A failure reading the FM context is
                    // only logged and falls through to the voice room check.
                    IRoomContext ctx = ContextHelper.Companion.getFMRoomContext();
                    if (ctx != null && TextUtils.equals(payload.roomId, ctx.getRoomId())) {
                        FloatWindowCommander.ReEnterRoom();
                        if (observer != null) {
                            observer.onComplete();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty or different voice room id asks the user to confirm leaving the kept
                // room: confirming continues dispatch and closing interrupts. Example: kept room
                // "a", request "b" shows the dialog; request "a" calls ReEnterRoom and onComplete.
                if (TextUtils.isEmpty(VoiceRoomConfig.getRoomId()) || !TextUtils.equals(payload.roomId, VoiceRoomConfig.getRoomId())) {
                    VoiceTurnRoomDialog turnRoomDialog = new VoiceTurnRoomDialog(this);
                    PLog.logInfo("LaunchActivity", "setWhenTurn turnToOtherActivityInner");
                    turnRoomDialog.setWhenTurn(() -> turnToOtherActivityInner(turnRoomDialog));
                    turnRoomDialog.setParentDestroy(() -> {
                        if (observer != null) {
                            observer.onInterrupt();
                        }
                    });

                    turnRoomDialog.show();
                } else {
                    FloatWindowCommander.ReEnterRoom();
                    if (observer != null) {
                        observer.onComplete();
                    }
                }
            } catch (Exception e) {
                // Any exception in this branch, including one from a null payload, ends the launch
                // as interrupted.
                if (observer != null) {
                    observer.onInterrupt();
                }
            }
        } else {
            // With no room held in the background, the float window service is stopped before
            // dispatch.
            FloatWindowCommander.StopService(null);
            turnToOtherActivityInner();
        }
    }

    /**
     * Confirm action of the turn-room dialog: it closes the dialog and continues with normal
     * dispatch.
     */
    private void turnToOtherActivityInner(VoiceTurnRoomDialog turnRoomDialog) {
        turnRoomDialog.dismiss();
        turnToOtherActivityInner();
    }

    public void showSystemMessage(SystemMessage message) {
        SystemMessageDialog dialog = new SystemMessageDialog(this, () -> {
            if (observer != null) {
                observer.onInterrupt();
            }
        });
        dialog.setTitle(message.getTitle());
        dialog.setContent(message.getContent());
        dialog.show();
    }

    /**
     * 开始内部启动
     */
    public void turnToOtherActivityInner() {
        // Dispatches on the intent type set by the static starters. RN and chat requests share
        // turnToOtherActivity, and an unknown type interrupts.
        String type = IntentDataHelper.getIntentType(getIntent());
        PLog.logInfo("LaunchActivity", "turnToOtherActivityInner:" + type);

        if (TextUtils.equals(type, "TYPE_ENTER_ROOM_FROM_RN")) {
            turnToOtherActivity();
        } else if (TextUtils.equals(type, "TYPE_EVENT_ROOM_FROM_CHAT")) {
            turnToOtherActivity();
        } else if (TextUtils.equals(type, "TYPE_EVENT_AMUSEMENT_ACTIVITY")) {
            if (UserMonitor.isInGame() && !VoiceRoomConfig.isLobby()) {
                if (observer != null) {
                    String errorString = MessageUtils.getString(R.string.mini_game_enter_error);
                    observer.onError(errorString);
                }
                return;
            }

            // A repeated amusement request while one entry is running ends this launch instead of
            // starting a second server request.
            if (enterInProgress) {
                if (observer != null) {
                    observer.onInterrupt();
                }
                return;
            }
            enterInProgress = true;
            showLoading();

            String roomId = IntentDataHelper.getRoomID(getIntent());
            String gameType = IntentDataHelper.getGameType(getIntent());
            String gameId = IntentDataHelper.getGameID(getIntent());
            // uri holds the type extra; only startAmusementWithGameId sets it, to "console".
            String uri = IntentDataHelper.getType(getIntent());

            if (TextUtils.isEmpty(uri)) {
                if (TextUtils.isEmpty(roomId)) {
                    // Without a room id the request sends an empty string, so a null extra never
                    // reaches ApiManager.
                    ApiManager.getServerInfo(gameType, "", "", "",
                            GlobalUserState.getGlobalState().getUserId(), 0L,
                            GlobalUserState.getGlobalState().getUserLocation(), new DispatchCallback(28, this, gameId));
                } else {
                    ApiManager.getServerInfo(gameType, "", roomId, "",
                            GlobalUserState.getGlobalState().getUserId(), 0L,
                            GlobalUserState.getGlobalState().getUserLocation(), new DispatchCallback(28, this, gameId));
                }
            } else {

                // A missing ConnectivityManager counts as offline. Otherwise the active network
                // must exist and be connected.
                boolean isNetworkAvailable = true;
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    Log.w("NetworkHelpers", "Couldn't get connectivity manager");
                    isNetworkAvailable = false;
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                }
                if (!isNetworkAvailable) {
                    // Offline, the cached launch record replaces the server lookup.
                    loadMiniGame(gameType);
                } else {
                    ApiManager.getServerInfo(gameType, "", "", "",
                            GlobalUserState.getGlobalState().getUserId(), 0L,
                            "", new ActionCallbackHub(29, this, gameType, roomId));
                }
            }

        } else if (TextUtils.equals(type, "TYPE_NOTIFACTION_FROM_SYTAREX")) {
            // Notification requests use the plain in-game check, with no lobby exception.
            if (UserMonitor.isInGame()) {
                if (observer != null) {
                    String error = MessageUtils.getString(R.string.mini_game_enter_error);
                    observer.onError(error);
                }
                return;
            }
            String token = GlobalUserState.getGlobalState().getToken();
            // With a token, the room is requested at once with the intent's room id and password
            // and an empty game type. Without one, the same intent is redirected to the RN
            // activity, hidden from recents and without animation, and the launch counts as
            // complete.
            if (!TextUtils.isEmpty(token)) {
                EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload(IntentDataHelper.getRoomID(getIntent()), "", IntentDataHelper.getRoomPassword(getIntent()));
                requestServerGet(payload);
            } else {
                try {
                    getIntent().setComponent(new ComponentName(this, RNActivityManager.INSTANCE.GetRNActivity().getClass()));
                    getIntent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (observer != null) {
                    observer.onComplete();
                }
            }
        } else {
            if (observer != null) {
                observer.onInterrupt();
            }
        }
    }

    @Override
    public void showLoading() {
        // Does nothing when the dialog is already showing or teardown has run, so repeated calls
        // have no extra effect.
        if (loadingDialog != null && !loadingDialog.isShowing() && !destroyed) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !destroyed) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 从RN或聊天中请求进入房间的场景
     */
    public void turnToOtherActivity() {
        EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload(getIntent());
        // Asking for the audio or FM room the user is already in just brings that room back. This
        // reports onInterrupt, which in RoomLaunchObserver also clears gaming and restores the old
        // game type.
        if ((UserMonitor.isAudio() || UserMonitor.isFm()) && payload != null && TextUtils.equals(payload.roomId, VoiceRoomConfig.getRoomId())) {
            FloatWindowCommander.ReEnterRoom();
            if (observer != null) {
                observer.onInterrupt();
            }
            finish();
            return;
        }

        // Already in a game: audio and FM rooms need confirmation through the turn-room dialog,
        // and any other game type is reported as an error.
        if (UserMonitor.isInGame()) {
            if (UserMonitor.isAudio()) {
                if (payload == null || enterInProgress) {
                    if (observer != null) {
                        observer.onInterrupt();
                    }
                    return;
                }
                VoiceTurnRoomDialog turnRoomDialog = new VoiceTurnRoomDialog(this);
                PLog.logInfo("LaunchActivity", "setWhenTurn isInVoiceRoom");
                turnRoomDialog.setWhenTurn(new RoomEnterRunnable(this, turnRoomDialog, payload, 1));
                turnRoomDialog.setParentDestroy(() -> {
                    if (observer != null) {
                        observer.onInterrupt();
                    }
                });
                turnRoomDialog.show();
            } else if (UserMonitor.isFm()) {
                if (payload == null || enterInProgress) {
                    if (observer != null) {
                        observer.onInterrupt();
                    }
                    return;
                }
                VoiceTurnRoomDialog turnRoomDialog = new VoiceTurnRoomDialog(this);
                // The current FM room id is read before the dialog is shown and handed to the
                // confirm action.
                String lastRoomId = VoiceRoomConfig.getRoomId();
                PLog.logInfo("LaunchActivity", "setWhenTurn isInFMRoom");
                turnRoomDialog.setWhenTurn(new LaunchResultRunnable(this, turnRoomDialog, lastRoomId, payload, 0));
                turnRoomDialog.setParentDestroy(() -> {
                    if (observer != null) {
                        observer.onInterrupt();
                    }
                });
                turnRoomDialog.show();
            } else {
                if (observer != null) {
                    String error = MessageUtils.getString(R.string.mini_game_enter_error);
                    observer.onError(error);
                }
            }
        } else {
            // Not in a game: entry is marked in progress, loading is shown and a server is
            // requested.
            if (payload == null || enterInProgress) {
                if (observer != null) {
                    observer.onInterrupt();
                }
                return;
            }
            enterInProgress = true;
            showLoading();
            requestServerGet(payload);
        }
    }

    public void loadMiniGame(String gameType) {
        try {
            // Reads a launch record saved per user id and game type. An empty record, or any parse
            // or start failure, is reported as network unavailable.
            String launchInfo = MainApplication.instance.getMiniGameLaunchRecordHelper().getLaunch(GlobalUserState.getGlobalState().getUserId(), gameType);
            if (!TextUtils.isEmpty(launchInfo)) {
                ServerGet.ServerGetMiniGame miniGame = GsonParser.getGson().fromJson(launchInfo, ServerGet.ServerGetMiniGame.class);
                MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
                builder.gameType(gameType);
                builder.roomId("");
                builder.password("");
                // Builds an offline launch with no room, no password, no players, and the name,
                // icon, URLs and display fields taken from the cached record.
                builder.offline();
                builder.name(miniGame.name);
                builder.icon(miniGame.icon);
                builder.url(miniGame.url);
                builder.singleUrl(miniGame.single_url);
                builder.download(miniGame.download);
                builder.landscape(miniGame.landscape);
                builder.extra("");
                builder.entryFrom("");
                builder.players(new ArrayList<>());
                builder.tips(miniGame.tips);
                MiniGameActivity.start(RoomLaunchActivity.this, builder.build());
                if (observer != null) {
                    observer.onComplete();
                }
            } else {
                if (observer != null) {
                    String error = MessageUtils.getString(R.string.network_is_unavailable);
                    observer.onError(error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (observer != null) {
                String error = MessageUtils.getString(R.string.network_is_unavailable);
                observer.onError(error);
            }
        }
    }

    public void requestServerGet(EnterRoomPayload payload) {
        if (observer != null) {
            PLog.logInfo("LaunchActivity", "RoomLaunchActivity-onServerGetStart");
        }

        //匿名房间且已有socket地址时直接进入
        if (!TextUtils.isEmpty(payload.socketUrl) && !TextUtils.isEmpty(payload.child_type) &&
                !TextUtils.isEmpty(payload.roomId) && TextUtils.equals(payload.gameType, "anonymous")) {
            enterSocket(payload);
            return;
        }

        // The handler is registered before the message is sent so a socket reply is caught. The
        // payload is stored for serverGetTimeout, and teardown clears both.
        GlobalSocketEngine.INSTANCE.addHandler(socketHandler);
        enterRoomPayload = payload;

        String type = payload.gameType;
        String child = payload.child_type;
        String roomID = payload.roomId;
        String entry_form = payload.entryFrom;
        String userId = GlobalUserState.getGlobalState().getUserId();
        long active_count = payload.active_count;
        String location = GlobalUserState.getGlobalState().getUserLocation();

        JSONObject json = new JSONObject();
        try {
            // Optional fields are left out when empty or zero. Example: room id "", no child type
            // or entry source and active_count 0 send only lc, user_id and level.
            if (!TextUtils.isEmpty(roomID)) {
                json.put("room_id", roomID);
            }
            json.put("lc", location);
            json.put("user_id", userId);
            json.put("level", type);
            if (active_count > 0) {
                json.put("active_count", active_count);
            }
            if (!TextUtils.isEmpty(child)) {
                json.put("child_type", child);
            }
            if (!TextUtils.isEmpty(entry_form)) {
                json.put("entry_from", entry_form);
            }
        } catch (Exception e) {
            // A JSON error is only logged, and the partly filled object is still sent.
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("server_get", json);
        runOnUiThreadSafely(serverGetTimeout, 2000L);
    }

    //发送server_get两秒后再通过接口请求服务器信息
    public final Runnable serverGetTimeout = new Runnable() {
        @Override
        public void run() {
            // Reads the stored enterRoomPayload, so it relies on requestServerGet having run first
            // and on teardown not having cleared the payload yet.
            ApiManager.getServerInfo(enterRoomPayload.gameType, enterRoomPayload.child_type, enterRoomPayload.roomId,
                    enterRoomPayload.entryFrom, GlobalUserState.getGlobalState().getUserId(), enterRoomPayload.active_count,
                    GlobalUserState.getGlobalState().getUserLocation(), new RoomLaunchApiCallback(RoomLaunchActivity.this, 1));
        }
    };

    /**
     * Created in onCreate and cleared in finish. Every use in this class checks it for null.
     */
    public LaunchObserver observer = null;

    public void enterSocket(EnterRoomPayload payload) {
        // Only audio rooms prefetch their topic list. The PK live URL is initialised for every
        // game type.
        if (payload != null && TextUtils.equals(payload.gameType, "audio")) {
            VoiceTopicManager.getInstance().getTopicList(payload.roomId);
        }
        VoiceTopicManager.getInstance().initPKLiveURL();
        if (observer != null) {
            PLog.logInfo("LaunchActivity", "RoomLaunchActivity-onSocketEnter");
        }
        MainApplication.instance.getRoomSocketEngine()
                .enterRoomFromLaunch(this, payload, new RoomLaunchCallback(this, 0),
                        new RoomLaunchCallback(this, 1));
    }

    /** The launch screen's server-message handler; CallbackRunnable reaches the screen through owner. */
    public abstract class LaunchSocketHandler extends DefaultGlobalSocketHandler {
        public final RoomLaunchActivity owner = RoomLaunchActivity.this;
    }

    /**
     * Registered in requestServerGet and removed during teardown. Each server message is handed to
     * the UI thread through CallbackRunnable before the screen is touched.
     */
    public final DefaultGlobalSocketHandler socketHandler = new LaunchSocketHandler() {
        @Override
        public void onServerMessageEvent(final ServerMessageEvent event) {
            runOnUiThreadSafely(new CallbackRunnable(2, this, event));
        }
    };

    /**
     * Pending request of the server_get flow: set in requestServerGet, read by serverGetTimeout
     * and cleared on teardown.
     */
    public EnterRoomPayload enterRoomPayload;
}
