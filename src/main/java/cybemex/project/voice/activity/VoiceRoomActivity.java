package cybemex.project.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.sytarex.orbit.OrbitError;
import cybemex.project.MainApplication;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.dialog.VoiceLeaveDialog;
import cybemex.project.voice.dialog.VoiceOnlineUsersDialogFragment;
import cybemex.project.voice.dialog.VoiceQuitDialog;
import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.fragment.VoiceHomeFragment;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog;

import unnamed.CallbackDispatcher3;
import unnamed.CallbackDispatcher8;
import unnamed.DialogDismissListener;
import unnamed.RoomEventAction;
import unnamed.SendCardCallbackRunnable;
import unnamed.SocketGiftCallbackTask;
import unnamed.SouvenirEventRunner;
import unnamed.TaggedActionRunnable;
import unnamed.VoiceRoomActivityTask;
import unnamed.VoiceRoomMessageTask;
import unnamed.VoiceRoomClickListener;
import unnamed.VoiceRoomEventAction;
import unnamed.VoiceRoomExitAction;
import unnamed.VoiceRoomGiftCallback;
import unnamed.VoiceRoomQuitListener;
import unnamed.VoiceRoomSendCardCallback;
import unnamed.VoiceRoomSouvenirCallBack;

/**
 * The single audio room screen, without the sliding between rooms that VoiceSlideActivity offers.
 * The room UI is the VoiceRoomController built on the room layout; socket messages that touch
 * seats and KTV go through VoiceRoomSocketMessageHandler.
 */
public class VoiceRoomActivity extends RoomSafeActivity {

    public static final String TAG = "VoiceRoomActivity";

    /** The room UI controller: seats, gifts, messages and background. */
    public VoiceRoomController orbitRoomGiftSeatView;

    public VoiceToRoomBridgeBean bridgeBean;

    public String engineToken = "";

    public VoiceLeaveDialog leaveDialog;

    public VoiceQuitDialog quitDialog;

    private boolean released = false;

    private final VoiceRoomSocketMessageHandler socketMessageHandler = new VoiceRoomSocketMessageHandler(this);

    /**
     * Opens the room screen with a room the socket has already entered. The bean is handed over
     * under TAG, which onCreate reads back.
     */
    public static void Launch(Context activity, String gameType, String password, VoiceToRoomBridgeBean bean) {
        Intent intent = new Intent(activity, VoiceRoomActivity.class);
        TransportHelper.putTransportable(TAG, bean);
        GlobalUserState state = GlobalUserState.getGlobalState();
        IntentDataHelper.setUserName(intent, state.getUserName());
        IntentDataHelper.setUserId(intent, state.getUserId());
        IntentDataHelper.setUserSex(intent, state.getUserSex());
        IntentDataHelper.setUserToken(intent, state.getToken());
        IntentDataHelper.setUserAvater(intent, state.getUserIcon());
        IntentDataHelper.setUserExp(intent, state.getUserExp());
        IntentDataHelper.setGameType(intent, gameType);
        IntentDataHelper.setRoomPassword(intent, password);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showQuitDialog();
            }
        });
        bridgeBean = TransportHelper.getTransport(TAG);
        // Without a bridge bean there is no room to show.
        if (bridgeBean == null) {
            released = true;
            finish();
            return;
        }
        engineToken = bridgeBean.enginToken;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        initFulScreenWindow();
        setContentView(R.layout.layout_music_activity_music_room);

        // The data source comes first: the controller reads the room from it.
        VoiceRoomDataSourceManager.getInstance().init(getIntent(), bridgeBean);
        VoiceRoomDataSourceManager.getInstance().setFragmentManager(getSupportFragmentManager());
        // The room's function box and drawer entries open their screens on this activity.
        FunctionBoxManager.INSTANCE.bindContext(this);
        orbitRoomGiftSeatView = new VoiceRoomController((ViewGroup) findViewById(R.id.activity_voice_room_root_view), this);
        orbitRoomGiftSeatView.init(VoiceRoomConfig.isIsSmallWindowStyle());
        orbitRoomGiftSeatView.updateMasterUI();
        orbitRoomGiftSeatView.getSurprised(false);
        VoiceRoomConfig.setIsSmallWindowStyle(false);
        VoiceRoomDataSourceManager.getInstance().initUIFinish();

        registerEvents();
        VoiceServerMessageHandler.getInstance().registerUIHandler(socketMessageHandler);
        VoiceServerMessageHandler.getInstance().register(engineToken);
        VoiceRoomGameSocketManager.getInstance().Start();
        MainApplication.instance.appStatusListener = new CallbackDispatcher3(13);
        GlobalUserState.getGlobalState().setGaming(true);
        GlobalUserState.getGlobalState().setCurGameType("audio");
        RoomTempManager.cancelClearRoomTask(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserId(), VoiceRoomDataSourceManager.getInstance().isComeInBySW());

        // The audio socket needs the record permission; the result starts it.
        BluetoothPermissionUtil.requestRecordAudioPermission(this, new CallbackDispatcher8(8, this, !VoiceRoomDataSourceManager.getInstance().isComeInBySW()));
    }

    private void registerEvents() {
        EventBus.getDefault().register(this);
        subscribe(SocketEvent.SocketSendGiftEvent.class, 0);
        subscribe(ServerEvent.AudioServerEvent.class, 1);
        subscribe(SocketEvent.SocketSendSouvenirEvent.class, 2);
        subscribe(Integer.class, 3);
        subscribe(OrbitError.class, 4);
        subscribe(SocketEvent.SocketSendCardEvent.class, 5);
        RxToolKit.RxBuilder reconnectFailed = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent.class, this);
        reconnectFailed.filter = new CallbackDispatcher3(14);
        reconnectFailed.action = new VoiceRoomEventAction(this, 6);
        reconnectFailed.subscribe();
        subscribe(VoiceEvent.GameSocketReconnectEvent.class, 7);
        subscribe(VoiceEvent.RequestToNewChairEvent.class, 8);
        subscribe(VoiceEvent.RequestToWeddingEvent.class, 9);
        subscribe(VoiceEvent.RequestRelationEvent.class, 10);
        subscribe(VoiceEvent.AitPerson.class, 11);
        subscribe(VoiceEvent.OnWeddingRingEvent.class, 12);
        subscribe(VoiceEvent.RequestToNewChairEventYTB.class, 13);
        subscribe(ActivityEvent.WeddingPurchaseNotEnoughMoney.class, 14);
        RxToolKit.RxBuilder giftWrapper = RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent.class, this);
        giftWrapper.action = new RoomEventAction(25);
        giftWrapper.subscribe();
        RxToolKit.RxBuilder cardWrapper = RxToolKit.forObject(CardEvent.CardForGameWrapperEvent.class, this);
        cardWrapper.action = new RoomEventAction(26);
        cardWrapper.subscribe();
    }

    private void subscribe(Class<?> type, int mode) {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(type, this);
        builder.action = new VoiceRoomEventAction(this, mode);
        builder.subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomExitEvent event) {
        runOnUiThreadSafely(new TaggedActionRunnable(5, this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomYTBOnlineEvent event) {
        runOnUiThreadSafely(new TaggedActionRunnable(6, this, event));
    }

    /** The title's back or the anonymous room's leave was tapped: the quit choices, as back gives. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomQuitEvent event) {
        showQuitDialog();
    }

    /** The title bar's online count was tapped: the room's online users. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomOnlineEvent event) {
        toOnLineUsersList(new VoiceToOnlineBridgeBean());
    }

    /** An anonymous room partner ran away with this user: move to their room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnonymnousRunAwayRoom room) {
        runOnUiThreadSafely(new VoiceRoomExitAction(this, room, 1));
        runOnUiThreadSafely(new VoiceRoomExitAction(this, room, 0));
    }

    @Override
    public boolean interceptKeyDownEvent() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.onStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        if (leaveDialog != null) {
            leaveDialog.dismiss();
        }
        releaseActivity();
    }

    /** Unbinds the screen from the room; the room itself stays alive for the floating window. */
    public void releaseActivity() {
        if (released) {
            return;
        }
        released = true;
        RxToolKit.removeSticky(this);
        EventBus.getDefault().unregister(this);
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(socketMessageHandler);
        socketMessageHandler.destroy();
        FunctionBoxManager.INSTANCE.destroy();
        if (orbitRoomGiftSeatView != null) {
            orbitRoomGiftSeatView.destroy();
            orbitRoomGiftSeatView = null;
        }
    }

    /** Leaves the room for good: sockets are shut down and the room state cleared. */
    public void exitRoom() {
        PLog.debug(TAG, "exitRoom");
        VoiceHomeFragment.stopMusicSession();
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("leave", null);
        GlobalUserState.getGlobalState().setGaming(false);
        RoomTempManager.exitRoom(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserId());
        VoiceRoomConfig.clearConfig();
        GlobalUserState.getGlobalState().setCurGameType("");
        MainApplication.instance.appStatusListener = null;
        releaseActivity();
        VoiceRoomDataSourceManager.getInstance().destroy();
        VoiceServerMessageHandler.getInstance().destroy();
        VoiceRoomGameSocketManager.getInstance().ShutDown(engineToken);
        VoiceRoomAudioSocketManager.getInstance().ShutDown(null);
    }

    /** The local user's seat is no longer theirs: they leave the room. */
    public void leaveSeat() {
        if (PositionHelper.isIllegalPosition()) {
            runOnUiThreadSafely(new VoiceRoomActivityTask(this, 6));
        }
    }

    /** Clears the KTV lyric view before a song is prepared again. */
    public void resetKtvView() {
        MusicManager.Companion.getInstance().resetPrepare();
        MusicManager.Companion.getInstance().refreshTitle();
    }

    public void ktvUpdateTitle() {
        MusicManager.Companion.getInstance().refreshTitle();
    }

    /** After a restore, the message list is rebuilt on the UI thread. */
    public void safeShowMessageDialog() {
        runOnUiThreadSafely(new VoiceRoomMessageTask(this, null, 0));
    }

    public void showQuitDialog() {
        VoiceQuitDialog dialog = new VoiceQuitDialog(this);
        VoiceRoomQuitListener listener = new VoiceRoomQuitListener(this);
        dialog.setOnQuitRoomClickedListener(listener);
        dialog.setOnInSamllWindowClickedListener(listener);
        dialog.setOnQuitVideoClickedListener(listener);
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            dialog.setQuitVideo();
        }
        quitDialog = dialog;
        dialog.show();
    }

    public void toOnLineUsersList(VoiceToOnlineBridgeBean bean) {
        bean.roomTitle = VoiceRoomConfig.getRoomTitle();
        bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnLineUsers());
        VoiceOnlineUsersDialogFragment.Companion.newInstance(bean, R.style.ActionSheetDialogStyle, Gravity.CENTER)
                .show(getSupportFragmentManager(), VoiceOnlineUsersDialogFragment.TAG);
    }

    private void showYtbOnlineUsers(VoiceToOnlineBridgeBean bean) {
        bean.roomTitle = VoiceRoomConfig.getRoomTitle();
        bean.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnLineUsers());
        VoiceYTBOnlineUsersDialogFragment.Companion.newInstance(bean, R.style.ActionSheetDialogStyle, Gravity.CENTER)
                .show(getSupportFragmentManager(), VoiceYTBOnlineUsersDialogFragment.TAG);
    }

    // Quit dialog and permission.

    /** Record permission while singing on the way out: the KTV exit goes ahead either way. */
    public static void handlePermissionResult(VoiceRoomActivity activity, Boolean granted) {
        EventBus.getDefault().post(new MusicEvent.ExitKTVRoomEvent());
    }

    public static void moveToSmallWindow(VoiceRoomActivity activity) {
        if (activity.quitDialog != null) {
            activity.quitDialog.dismiss();
        }
        EnterRoomResult.EnterRoomUserItem owner = VoiceRoomDataSourceManager.getInstance().findUserById(VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().getValue());
        FloatWindowCommander.StartService(activity, owner != null ? owner.avatar : null, new VoiceRoomEventAction(activity, 3));
    }

    public static void quitRoom(VoiceRoomActivity activity) {
        // A singer gives up the song first; the permission result posts the KTV exit.
        if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
            BluetoothPermissionUtil.requestRecordAudioPermission(activity, new VoiceRoomQuitListener(activity));
        }
        activity.exitRoom();
        activity.finish();
    }

    public static void quitVideoRoom(VoiceRoomActivity activity) {
        if (activity.quitDialog != null) {
            activity.quitDialog.dismiss();
        }
        VoiceSocketHelper.closeVideoState();
    }

    /** Record permission at entry: with it the audio socket starts (flag: a fresh entry). */
    public static void onBluetoothPermissionResult(VoiceRoomActivity activity, boolean flag, Boolean granted) {
        // As MultiCallback2 does: with the permission the room socket hands its events on.
        if (Boolean.TRUE.equals(granted)) {
            MainApplication.instance.getRoomEngine().onBluetoothConnected();
        }
        if (Boolean.TRUE.equals(granted) && flag && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
            VoiceRoomAudioSocketManager.getInstance().Start(VoiceRoomDataSourceManager.getInstance().getAudioConfig());
        }
    }

    /** The app went to the background: a song being sung is stopped. */
    public static void handleAppStatusChanged() {
        if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
            MusicManager.Companion.getInstance().stop();
        }
    }

    public static boolean filterReconnectFailed(SocketEvent.ReConnectedFailedEvent event) {
        return VoiceRoomGameSocketManager.isAudioReconnectFailed(event);
    }

    // Steps posted through VoiceRoomActivityTask.

    public static void refreshRoomInfo(VoiceRoomActivity activity) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.updateMasterUI();
        }
    }

    public static void refreshSeats(VoiceRoomActivity activity) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.customBG();
        }
    }

    public static void refreshOnlineCount(VoiceRoomActivity activity) {
        RxToolKit.post(new VoiceEvent.OnLineUsersChangeEvent());
    }

    public static void showRoomNotice(VoiceRoomActivity activity) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.restoreMessage();
        }
    }

    public static void showGiftPanel(VoiceRoomActivity activity) {
        VoiceSendGiftActivity.Launch(activity);
    }

    public static void hideLoading(VoiceRoomActivity activity) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.enableTouch();
        }
    }

    public static void leaveRoom(VoiceRoomActivity activity) {
        activity.exitRoom();
        activity.finish();
    }

    public static void reconnectRoom(VoiceRoomActivity activity) {
        if (!VoiceRoomGameSocketManager.getInstance().isConnected()) {
            VoiceRoomGameSocketManager.getInstance().Start();
        }
    }

    public static void refreshMicState(VoiceRoomActivity activity) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.changeAudioSocketConnectedState(VoiceRoomAudioSocketManager.getInstance().isConnected());
        }
    }

    public static void onDelayedCheck() {
        if (!VoiceRoomGameSocketManager.getInstance().isConnected()) {
            VoiceRoomGameSocketManager.getInstance().Start();
        }
    }

    public static void onDelayedRefresh() {
        RxToolKit.post(new VoiceEvent.OnLineUsersChangeEvent());
    }

    // Messages.

    public static void handleMessage(VoiceRoomActivity activity, String message) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.restoreMessage();
        }
        if (!TextUtils.isEmpty(message)) {
            showMessage(activity, message);
        }
    }

    public static void showMessage(VoiceRoomActivity activity, String message) {
        ToastToolKit.showSafe(message);
    }

    // Leave dialog (reconnect failed) and the room's own buttons.

    public static void onFirstViewClick(VoiceRoomActivity activity, View view) {
        if (activity.leaveDialog != null) {
            activity.leaveDialog.dismiss();
        }
        activity.finish();
    }

    public static void onSecondViewClick(VoiceRoomActivity activity, View view) {
        if (activity.leaveDialog != null) {
            activity.leaveDialog.dismiss();
        }
        activity.finish();
    }

    public static void onThirdViewClick(VoiceRoomActivity activity, View view) {
        activity.showQuitDialog();
    }

    public static void onFourthViewClick(VoiceRoomActivity activity, View view) {
        moveToSmallWindow(activity);
    }

    public static void onFifthViewClick(VoiceRoomActivity activity, View view) {
        activity.hideKeyBoard(view);
    }

    // Events.

    public static void onReConnectedFailedEvent(VoiceRoomActivity activity, SocketEvent.ReConnectedFailedEvent event) {
        activity.exitRoom();
        VoiceLeaveDialog dialog = new VoiceLeaveDialog(activity, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                new VoiceRoomClickListener(activity, 0), new VoiceRoomClickListener(activity, 1), false);
        dialog.negative(false);
        dialog.setCanceledOnTouchOutside(false);
        activity.leaveDialog = dialog;
        dialog.show();
    }

    public static void onGameSocketReconnectEvent(VoiceRoomActivity activity, VoiceEvent.GameSocketReconnectEvent event) {
        String text = MessageUtils.getString(event.isReconnected ? R.string.socket_reconnect : R.string.socket_disconnect);
        VoiceRoomDataSourceManager.getInstance().addMessage(System.currentTimeMillis(), SystemMessageItem.createSystemMessage(activity.getResources().getColor(R.color.color_9D9D9D), text));
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.changeGameSocketConnectedState(event.isReconnected);
            if (event.isReconnected) {
                activity.orbitRoomGiftSeatView.enableTouch();
            } else {
                activity.orbitRoomGiftSeatView.disableTouch();
            }
        }
    }

    /** Action 1: connected to the audio server, 0: disconnected. */
    public static void onAudioServerEvent(VoiceRoomActivity activity, ServerEvent.AudioServerEvent event) {
        if (activity.orbitRoomGiftSeatView != null) {
            activity.orbitRoomGiftSeatView.changeAudioSocketConnectedState(event.getAction() == 1);
        }
    }

    public static void onOrbitError(VoiceRoomActivity activity, OrbitError error) {
        PLog.logWarning(TAG, "orbit error: " + error);
        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
    }

    /** Start result of the floating window: 0 means the room now lives there. */
    public static void onIntegerEvent(VoiceRoomActivity activity, Integer value) {
        if (value != null && value == 0) {
            if (!TextUtils.isEmpty(VoiceRoomConfig.getRoomId()) && GlobalUserState.getGlobalState().getUserId() != null) {
                RoomTempManager.addFlags(16);
            }
            activity.finish();
        }
    }

    public static void onRoomExitEvent(VoiceRoomActivity activity, VoiceEvent.VoiceRoomExitEvent event) {
        String transRoomId = event.getTransRoomId();
        activity.exitRoom();
        activity.finish();
        // With a target room, the slide screen enters it.
        if (!TextUtils.isEmpty(transRoomId)) {
            VoiceSlideActivity.LaunchForRoom(MainApplication.getInstance(), EnterRoomPayload.CreateSimplePayload(transRoomId, "audio", ""));
        }
    }

    public static void onYtbOnlineEvent(VoiceRoomActivity activity, VoiceEvent.VoiceRoomYTBOnlineEvent event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isLive = event.isLive;
        bean.isGift = event.isGift;
        activity.showYtbOnlineUsers(bean);
    }

    public static void onRequestToNewChairEvent(VoiceRoomActivity activity, VoiceEvent.RequestToNewChairEvent event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isForceUpseat = true;
        bean.newPosition = event.requestChairPosition;
        activity.toOnLineUsersList(bean);
    }

    public static void onRequestToNewChairEventYTB(VoiceRoomActivity activity, VoiceEvent.RequestToNewChairEventYTB event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isForceUpseat = true;
        bean.newPosition = event.requestChairPosition;
        activity.showYtbOnlineUsers(bean);
    }

    public static void onRequestToWeddingEvent(VoiceRoomActivity activity, VoiceEvent.RequestToWeddingEvent event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isWedding = true;
        activity.toOnLineUsersList(bean);
    }

    public static void onRequestRelationEvent(VoiceRoomActivity activity, VoiceEvent.RequestRelationEvent event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isRelationship = true;
        activity.toOnLineUsersList(bean);
    }

    public static void onAitPerson(VoiceRoomActivity activity, VoiceEvent.AitPerson event) {
        VoiceToOnlineBridgeBean bean = new VoiceToOnlineBridgeBean();
        bean.isAit = true;
        activity.toOnLineUsersList(bean);
    }

    public static void onWeddingRingEvent(VoiceRoomActivity activity, VoiceEvent.OnWeddingRingEvent event) {
        if (event.userItem != null) {
            new RoomWeddingRingDialog(activity, event.userItem).show();
        }
    }

    public static void onWeddingPurchaseNotEnoughMoney(VoiceRoomActivity activity, ActivityEvent.WeddingPurchaseNotEnoughMoney event) {
        TipsDialog dialog = new TipsDialog(activity);
        dialog.setTips(R.string.str_wedding_not_enough_money);
        dialog.setConfirm(R.string.confirm, new DialogDismissListener(dialog, 23));
        dialog.setCancel(R.string.str_cancel, new DialogDismissListener(dialog, 24));
        dialog.show();
    }

    /** Confirm on the not-enough-money tips: go and recharge. */
    public static void onTipsDialogAction(TipsDialog dialog) {
        dialog.dismiss();
        RechargeActivity.Launch(dialog.getContext());
    }

    /** Moves to the room an anonymous partner ran away to. */
    public static void processRunAwayRoom(VoiceRoomActivity activity, AnonymnousRunAwayRoom room) {
        if (room == null || room.room == null) {
            return;
        }
        ServerGet get = room.room;
        EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload(get.room_id, get.type, get.password);
        payload.socketUrl = get.server;
        payload.socketEt = get.et;
        payload.jumpEnter = get.jump_enter;
        activity.exitRoom();
        activity.finish();
        VoiceSlideActivity.LaunchForRoom(MainApplication.getInstance(), payload);
    }

    public static void notifyRunAwayRoom(VoiceRoomActivity activity, AnonymnousRunAwayRoom room) {
        if (room != null && room.room != null) {
            EventBus.getDefault().post(new VoiceEvent.RoomEnterEvent(room.room.room_id));
        }
    }

    // Gift, souvenir and card sends go to the room socket on the UI thread; the result comes back
    // through the event's own callbacks.

    public static void onSocketSendGiftEvent(VoiceRoomActivity activity, SocketEvent.SocketSendGiftEvent event) {
        activity.runOnUiThreadSafely(new TaggedActionRunnable(4, activity, event));
    }

    public static void onSendGiftEvent(VoiceRoomActivity activity, SocketEvent.SocketSendGiftEvent event) {
        RoomSocketEngineHelper.SendGiftMessageEvent(event, new VoiceRoomGiftCallback(activity, event, 0), new VoiceRoomGiftCallback(activity, event, 1));
    }

    public static void onFirstSendGiftResult(VoiceRoomActivity activity, SocketEvent.SocketSendGiftEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, code, message, 23));
    }

    public static void onSecondSendGiftResult(VoiceRoomActivity activity, SocketEvent.SocketSendGiftEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, code, message, 22));
    }

    public static void onSendGiftFailedCallback(SocketEvent.SocketSendGiftEvent event, int code, String message) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, message);
        }
    }

    public static void invokeSendGiftSuccessCallback(SocketEvent.SocketSendGiftEvent event, int code, String message) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, message);
        }
    }

    public static void onSocketSendSouvenirEvent(VoiceRoomActivity activity, SocketEvent.SocketSendSouvenirEvent event) {
        activity.runOnUiThreadSafely(new TaggedActionRunnable(7, activity, event));
    }

    public static void onSendSouvenirEvent(VoiceRoomActivity activity, SocketEvent.SocketSendSouvenirEvent event) {
        RoomSocketEngineHelper.SendSouvenirMessageEvent(event, new VoiceRoomSouvenirCallBack(activity, event, 0), new VoiceRoomSouvenirCallBack(activity, event, 1));
    }

    public static void onSendSouvenirResult(VoiceRoomActivity activity, SocketEvent.SocketSendSouvenirEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SouvenirEventRunner(event, code, message, 23));
    }

    public static void onSendSouvenirResponse(VoiceRoomActivity activity, SocketEvent.SocketSendSouvenirEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SouvenirEventRunner(event, code, message, 22));
    }

    public static void onSouvenirSendCallback(SocketEvent.SocketSendSouvenirEvent event, int code, String message) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, message);
        }
    }

    public static void onSouvenirSendResult(SocketEvent.SocketSendSouvenirEvent event, int code, String message) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, message);
        }
    }

    public static void onSocketSendCardEvent(VoiceRoomActivity activity, SocketEvent.SocketSendCardEvent event) {
        activity.runOnUiThreadSafely(new TaggedActionRunnable(1, activity, event));
    }

    public static void onSendCardEvent(VoiceRoomActivity activity, SocketEvent.SocketSendCardEvent event) {
        RoomSocketEngineHelper.SendCardMessageEvent(event, new VoiceRoomSendCardCallback(activity, event, 0), new VoiceRoomSendCardCallback(activity, event, 1));
    }

    public static void onSendCardResult(VoiceRoomActivity activity, SocketEvent.SocketSendCardEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, code, message, 23));
    }

    public static void onSendCardFinished(VoiceRoomActivity activity, SocketEvent.SocketSendCardEvent event, int code, String message) {
        activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, code, message, 22));
    }

    public static void handleSendCardCallback(SocketEvent.SocketSendCardEvent event, int code, String message) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, message);
        }
    }

    public static void forwardSendCardCallback(SocketEvent.SocketSendCardEvent event, int code, String message) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, message);
        }
    }

    /** A gift bought for the game: the room chat tells who sent which gift. */
    public static void onGiftForGameWrapperEvent(GiftEvent.GiftForGameWrapperEvent event) {
        String giftName = EffectsManager.GetGiftNameByType(event.getGift().getId());
        String message = MessageUtils.getString(R.string.str_send_gift_msg, GlobalUserState.getGlobalState().getUserName(), giftName);
        RoomSocketEngineHelper.sendGiftChatMessageByType(message, 0, 0, event.getGift().getId(), String.valueOf(event.getGift().value), null);
    }

    public static void onCardForGameWrapperEvent(CardEvent.CardForGameWrapperEvent event) {
        String cardName = EffectsManager.GetCardNameByType(event.getCard().getId());
        String message = MessageUtils.getString(R.string.str_send_gift_msg, GlobalUserState.getGlobalState().getUserName(), cardName);
        RoomSocketEngineHelper.sendGiftChatMessageByType(message, 0, 0, event.getCard().getId(), String.valueOf(event.getCard().count), null);
    }
}
