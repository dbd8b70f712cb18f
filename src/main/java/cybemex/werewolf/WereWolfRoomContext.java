package cybemex.werewolf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.sytarex.support.JsonParser;

import com.garteria.RxToolKit;
import com.garteria.PLog;
import com.R;
import com.nornedex.GlobalUserState;
import java.util.Collection;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.UserInfoUpdater;
import cybemex.project.common.effect.EffectManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.LockResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.WakeToKillResult;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionFight;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionUpdateDisplay;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.tool.DialogManager;
import cybemex.werewolf.model.WereWolfRoomMatchState;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.model.WereWolfVoteResultRecord;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import androidx.annotation.StringRes;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.action.ServerActionAllPrepare;
import cybemex.project.common.model.action.ServerActionCountDown;
import cybemex.project.common.model.action.ServerActionCpAnimation;
import cybemex.project.common.model.action.ServerActionEscape;
import cybemex.project.common.model.action.ServerActionGameDetail;
import cybemex.project.common.model.action.ServerActionHandOverCreator;
import cybemex.project.common.model.action.ServerActionInviteRoom;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionLotteryNotification;
import cybemex.project.common.model.action.ServerActionMvpInfo;
import cybemex.project.common.model.action.ServerActionMvpResult;
import cybemex.project.common.model.action.ServerActionPrepareState;
import cybemex.project.common.model.action.ServerActionSaveKill;
import cybemex.project.common.model.action.ServerActionSeatTag;
import cybemex.project.common.model.action.ServerActionSeatTip;
import cybemex.project.common.model.action.ServerActionShowEmoticon;
import cybemex.project.common.model.action.ServerActionStartPair;
import cybemex.project.common.model.action.ServerActionStartPrepare;
import cybemex.project.common.model.action.ServerActionStopPair;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.project.common.model.action.ServerActionSunSet;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.action.ServerActionTipPrepare;
import cybemex.project.common.model.action.ServerActionUnSpeech;
import cybemex.project.common.model.action.ServerActionUpdateRole;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.room.entity.OperatorMsgBean;
import cybemex.werewolf.achievement.model.AchievementResultServer;
import cybemex.werewolf.dialog.view.WereWolfDialogViewConfig;
import cybemex.werewolf.model.ClientActionCancelCountDown;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.ClientActionEndKill;
import cybemex.werewolf.model.ClientActionEndPk;
import cybemex.werewolf.model.ClientActionSelectEnd;
import cybemex.werewolf.model.ClientActionSelectStart;
import cybemex.werewolf.model.ClientActionSelectState;
import cybemex.werewolf.model.ClientActionShowVoteRecord;
import cybemex.werewolf.model.ClientActionStartKill;
import cybemex.werewolf.model.ClientActionStartPK;
import cybemex.werewolf.model.ClientActionUpdateMemberMark;
import cybemex.werewolf.model.ServerActionCancelMergeRoom;
import cybemex.werewolf.model.ServerActionMergeRoom;
import cybemex.werewolf.model.ServerActionStartMergeRoom;
import cybemex.werewolf.model.WereWolfGameBlackMarketInfo;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;
import cybemex.werewolf.model.WereWolfExchange;
import cybemex.werewolf.model.WereWolfExchangeResult;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfKillItem;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.model.WereWolfSelectMember;
import cybemex.werewolf.model.WereWolfSpeechResult;

import androidx.core.content.ContextCompat;

import com.norvenex.transport.RequestTask;

import cybemex.project.common.engine.task.SocketCallBack;

import org.json.JSONObject;

public class WereWolfRoomContext extends WereWolfGameProcess implements Action<ServerMessageEvent>, Destroyable {
    private static final String TAG = "WereWolfRoomContext";

    private int mWereWolfMessageMaxCount = 300;
    private int mWereWolfPlayerMessageMaxCount = 200;
    private int mWereWolfObserverMessageMaxCount = 100;

    private SafeHandler mSafeHandler = new SafeHandler();

    private boolean isDestroy = false;

    private ViewGroup mGameRootView;
    private Context mContext;
    private Activity mActivity;
    private EnterRoomResult mEnterRoomResult;

    /***
     * room info
     */
    private String mGameType = "";
    private String mRoomId = "";
    private String mPassword = "";

    // 语音服务器 && 游戏服务器的断线状态
    private boolean mAudioDisconnect = true;
    private boolean mSocketDisconnect = false;

    // 房间基本信息
    private EnterRoomResult.RoomConfig mRoomConfig;
    private boolean isRoomOwner = false;    // 玩家是否是房主
    private boolean isGaming = false;       // 房间的游戏状态
    private boolean isSunSet = false;       // 游戏阶段
    private boolean isDead = false;         // 玩家是死亡还是活着
    private boolean isPrepare = false;      // 玩家是否准备
    private boolean isCanCutSpeak = true;   // 玩家发言能否打断
    private boolean isObserver = false;     // 该玩家是否是旁观者
    /**
     * 1-based seat of the current user, or its observer slot while isObserver is set; -1 until
     * entry data is read.
     */
    private int mPersonalPosition = -1;
    /**
     * 1-based seat of the current speaker, -1 when nobody is speaking.
     */
    private int mCurSpeechPosition = -1;    //当前发言的位置
    private WereWolfBackGroundMusicManager mBackGroundMusicManager;

    // 当前房间信息
    private String mCurCallTitle = "";
    private String mCurCallType = "";
    private String mSelfRole = "";       // 当前角色

    private ServerActionHighConfig mServerActionHighConfig;

    // 游戏中用户的站位
    private SparseArray<WereWolfGameMember> mRoomMembers = new SparseArray<>();
    /**
     * Keys are server observer positions + 1.
     */
    private SparseArray<WereWolfObserverMember> mRoomObserverMembers = new SparseArray<>();
    /**
     * Holds 0-based seats as sent by the server, unlike the 1-based keys of mRoomMembers;
     * positionIsLocked and getUnLockPosition convert.
     */
    private List<Integer> mRoomLockedPosition = new ArrayList<>();

    // 游戏中方法的listener
    private List<WereWolfGameProcess> mProcessManager = new ArrayList<>(0);
    private List<WereWolfGameProcessLifeCycle> mProcessLifeCycleManager = new ArrayList<>(0);
    private List<WereWolfGameProcessObserver> mWolfGameSelfStateObservers = new ArrayList<>(0);
    private Map<String, Dialog> mInnerServiceMap = new HashMap<>();
    private Action<Boolean> mDestroyFatherAction = null;
    /**
     * Kept as one instance so every manifest refresh reuses the same callback.
     */
    private Runnable mWhenManifestRefresh = () -> post(() -> onWereWolfManifestRefreshDone());

    private WereWolfRoomMatchState mMatchState = new WereWolfRoomMatchState();
    private DialogManager mDialogManager = new DialogManager();
    private WereWolfGameCardManager mCardManager;
    private List<WereWolfSelectObserver> mSelectedObservers = new ArrayList<>(0);
    private List<Action<EnterRoomResult.RoomConfig>> mRoomConfigObservers = new ArrayList<>(0);
    // Told the server's message of each room purchase result (the room contract item refreshes).
    private List<Action<? super String>> mRoomContractObservers = new ArrayList<>(0);
    private WereWolfVoteResultRecord mVoteRecord = new WereWolfVoteResultRecord();
    private WereWolfRoomTypeInfo mWereWolfRoomTypeInfo;
    private WerewolfSummonedTypeInfo mWerewolfSummonedTypeInfo;
    private String mChildType = "";
    private boolean isCanSpeakInNight = false;
    private boolean isMvpLikeSent = false;
    private int mWereWolfMemberWidth = 0;
    private int mWereWolfMemberHeight = 0;

    // 游戏中的一些常量
    private static final int MAX_POSITIONS = 12;

    private static <T> void forEach(Collection<T> items, Action<T> action) {
        if (items != null) {
            for (T item : items) {
                action.func(item);
            }
        }
    }

    private static <K, V> void forEachEntry(Map<K, V> map, java.util.function.BiConsumer<K, V> action) {
        if (map != null) {
            map.forEach(action);
        }
    }

    private void notifyIntoObserverChannel(boolean state) {
        post(() -> notifyObserverChannel(this, state));
    }

    public static void notifyObserverChannel(WereWolfRoomContext context, boolean state) {
        forEach(context.mWolfGameSelfStateObservers, listener -> listener.onOwnerStateChanged(state));
    }

    private void notifyGamingStateUpdate(boolean state) {
        post(() -> dispatchNotifyGamingStateUpdate6(this, state));
    }

    public static void dispatchNotifyGamingStateUpdate6(WereWolfRoomContext context, boolean state) {
        forEach(context.mWolfGameSelfStateObservers, listener -> {
            listener.onMuteStateChanged(state);
            //如果断线重连后玩家坐台的状态也需要注销断线监听的逻辑事件
            if (!state) {
                listener.onOwnerStateChanged(false);
            }
        });
    }

    private void setDead(boolean state) {
        this.isDead = state;
    }

    private void setGaming(boolean state) {
        this.isGaming = state;
        notifyGamingStateUpdate(state);
    }

    private void setObserver(boolean state) {
        this.isObserver = state;
    }

    public WereWolfRoomContext(Activity activity, ViewGroup root, EnterRoomResult enterRoomResult) {
        this.mContext = activity;
        this.mActivity = activity;
        this.mEnterRoomResult = enterRoomResult;
        this.mRoomConfig = this.mEnterRoomResult.room.config;
        this.mGameRootView = root;

        // A failure while reading entry data is logged and leaves the defaults, but listeners and
        // music still start.
        try {
            initEnterData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListener();
        this.mBackGroundMusicManager = new WereWolfBackGroundMusicManager(this);
        this.mCardManager = new WereWolfGameCardManager(this);
    }

    private void initEnterData() {
        mGameType = mEnterRoomResult.room.config.type;
        mRoomId = mEnterRoomResult.room.room_id;
        mPassword = mEnterRoomResult.room.password;
        updateRoomPassword(mPassword);
        // Server positions are 0-based and the client works with 1-based seats, so server seat 0
        // is seat 1.
        mPersonalPosition = mEnterRoomResult.position + 1;
        isCanCutSpeak = mEnterRoomResult.room.config.can_cut_speaker;
        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : mEnterRoomResult.room.users.entrySet()) {
            int position = entry.getKey() + 1;
            EnterRoomResult.EnterRoomUserItem item = entry.getValue();
            // The owner flag comes from the user entry at the own seat.
            if (position == mPersonalPosition) {
                isRoomOwner = item.is_master;
            }
            mRoomMembers.put(position, WereWolfGameMember.FromEnterRoomResult(item));
        }
        // Kept in its own try so a missing observer map still lets title, locks and the observer
        // flag below be read.
        try {
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : mEnterRoomResult.room.observers.entrySet()) {
                int position = entry.getKey() + 1;
                EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                mRoomObserverMembers.put(position, WereWolfObserverMember.TurnIntoWereWolfObserverMember(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCurCallTitle = mEnterRoomResult.room.title;
        mCurCallType = mEnterRoomResult.room.export_type;
        mRoomLockedPosition = mEnterRoomResult.room.locked_positions;
        isObserver = mEnterRoomResult.is_observer;
        mChildType = mEnterRoomResult.room.child_type;
        isCanSpeakInNight = mRoomConfig.night_speak;
        mMatchState.startType = mRoomConfig.start_type;
        mMatchState.pairing = mEnterRoomResult.room.pairing;
    }

    private void initListener() {
        RxToolKit.forObject(ServerMessageEvent.class, this).action(this).register();
        initAudioSocketListener();
        initGameSocketListener();
        initSocketSendGiftListener();
    }

    private void initGameSocketListener() {
        // Only connection events tagged "werewolf" concern this context.
        RxToolKit.forObject(SocketEvent.SocketConnectStateEvent.class, this)
                .action((Action<SocketEvent.SocketConnectStateEvent>) event -> {
                    if (filterConnectState(event)) {
                        post(() -> handleConnectState(this, event));
                    }
                })
                .register();
    }

    public static boolean filterConnectState(SocketEvent.SocketConnectStateEvent event) {
        return TextUtils.equals(event.getIntent(), "werewolf");
    }

    public static void handleConnectState(WereWolfRoomContext context, SocketEvent.SocketConnectStateEvent event) {
            // Action 1 is handled as a game socket disconnect and 2 as a reconnect; other
            // values are ignored.
            switch (event.getAction()) {
                case 1: {
                    PLog.debug(TAG, "SOCKET_DISCONNECT");
                    context.mSocketDisconnect = true;
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                    // The first process returning true consumes the event.
                    for (WereWolfGameProcess process : context.mProcessManager) {
                        if (process.handleGameSocketDisconnect()) {
                            break;
                        }
                    }
                }
                break;
                case 2: {
                    PLog.debug(TAG, "SOCKET_CONNECT");
                    context.mSocketDisconnect = false;
                    for (WereWolfGameProcess process : context.mProcessManager) {
                        if (process.handleGameSocketConnect()) {
                            break;
                        }
                    }
                }
                break;
                default:
                    break;
            }
    }

    private void initAudioSocketListener() {
        RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this)
                .action((Action<ServerEvent.AudioServerEvent>) event -> post(() -> handleAudioServerEvent(this, event)))
                .register();
    }

    public static void handleAudioServerEvent(WereWolfRoomContext context, ServerEvent.AudioServerEvent event) {
            // Action 0 marks the audio link down and 1 marks it up; other values are
            // ignored.
            switch (event.getAction()) {
                case 0: {
                    context.mAudioDisconnect = true;
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                    for (WereWolfGameProcess process : context.mProcessManager) {
                        if (process.handleAudioSocketDisConnect()) {
                            break;
                        }
                    }
                }
                break;
                case 1: {
                    context.mAudioDisconnect = false;
                    for (WereWolfGameProcess process : context.mProcessManager) {
                        if (process.handleAudioSocketConnect()) {
                            break;
                        }
                    }
                }
                break;
                default:
                    break;
            }
    }

    private void initSocketSendGiftListener() {
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent.class, this)
                .action((Action<SocketEvent.SocketSendGiftEvent>) event -> post(() -> handleSendGift(this, event)))
                .register();
        // Cards follow the same night rule and callback handling as gifts.
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent.class, this)
                .action((Action<SocketEvent.SocketSendCardEvent>) event -> post(() -> handleSendCard(this, event)))
                .register();
    }

    public static void handleSendGift(WereWolfRoomContext context, SocketEvent.SocketSendGiftEvent event) {
        // At night gifts are refused with a toast, and no request is sent.
        if (context.isSunSet) {
            RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
        } else {
            RoomSocketEngineHelper.SendGiftMessageEvent(event,
                    (code, result) -> context.mSafeHandler.postSafely(() -> handleCardGift(event, code, result)),
                    (code, result) -> context.mSafeHandler.postSafely(() -> dispatchInitSocketSendGiftListener19(event, code, result)));
        }
    }

    public static void handleCardGift(SocketEvent.SocketSendGiftEvent event, int code, String result) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, result);
        }
    }

    public static void dispatchInitSocketSendGiftListener19(SocketEvent.SocketSendGiftEvent event, int code, String result) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, result);
        }
    }

    public static void handleSendCard(WereWolfRoomContext context, SocketEvent.SocketSendCardEvent event) {
        if (context.isSunSet) {
            RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
        } else {
            RoomSocketEngineHelper.SendCardMessageEvent(event,
                    (code, result) -> context.mSafeHandler.postSafely(() -> dispatchInitSocketSendGiftListener25(event, code, result)),
                    (code, result) -> context.mSafeHandler.postSafely(() -> handleCardSend(event, code, result)));
        }
    }

    public static void dispatchInitSocketSendGiftListener25(SocketEvent.SocketSendCardEvent event, int code, String result) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, result);
        }
    }

    public static void handleCardSend(SocketEvent.SocketSendCardEvent event, int code, String result) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, result);
        }
    }

    private void processStart(String type, JSONObject payload) {
        try {
            // The first lifecycle returning true stops the rest, and an exception from any of them
            // is swallowed here.
            for (WereWolfGameProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessStart(type, payload)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processEnd(String type, JSONObject payload) {
        try {
            for (WereWolfGameProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessEnd(type, payload)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processError(Exception error) {
        try {
            for (WereWolfGameProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessError(error)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException once destroyed, and otherwise returns this for chaining.
     */
    public WereWolfRoomContext check() {
        if (isDestroy) {
            throw new IllegalArgumentException("Game Context is Destroy");
        }
        return this;
    }

    public void orbitEngineAble(boolean isActive) {
    }

    public Context getAndroidContext() {
        return this.mContext;
    }

    public ViewGroup getGameRootView() {
        return this.mGameRootView;
    }

    public String getGameType() {
        return mGameType;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getPassword() {
        return mPassword;
    }

    public boolean isAudioDisconnect() {
        return mAudioDisconnect;
    }

    public boolean isSocketDisconnect() {
        return mSocketDisconnect;
    }

    public int getCurSpeechPosition() {
        return mCurSpeechPosition;
    }

    public void post(Runnable action, long delay) {
        mSafeHandler.postDelaySafely(action, delay);
    }

    public void remove(Runnable action) {
        mSafeHandler.removeCallbacks(action);
    }

    public void post(Runnable action) {
        post(action, 0);
    }

    public void addProcessObserver(WereWolfGameProcessObserver state) {
        mWolfGameSelfStateObservers.add(state);
    }

    public void removeProcessObserver(WereWolfGameProcessObserver state) {
        mWolfGameSelfStateObservers.remove(state);
    }

    public void registerProcessListener(WereWolfGameProcess listener) {
        if (listener != null) {
            if (!mProcessManager.contains(listener)) {
                mProcessManager.add(listener);
            }
        }
    }

    public void unRegisterProcessListener(WereWolfGameProcess listener) {
        if (listener != null) {
            if (mProcessManager.contains(listener)) {
                mProcessManager.remove(listener);
            }
        }
    }

    public EnterRoomResult.ExportConfig getRoomCallConfig() {
        return mRoomConfig.export_request;
    }

    public EnterRoomResult.RoomConfig getRoomConfig() {
        return mRoomConfig;
    }

    public int getPersonalPosition() {
        return mPersonalPosition;
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    public String getCurCallTitle() {
        return mCurCallTitle;
    }

    public String getCurCallType() {
        return mCurCallType;
    }

    public boolean isGaming() {
        return isGaming;
    }

    public boolean isSunSet() {
        return isSunSet;
    }

    public boolean isDead() {
        return isDead;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public boolean isCanCutSpeak() {
        return isCanCutSpeak;
    }

    public void setCanCutSpeak(boolean canCutSpeak) {
        applyCanCutSpeak(this, canCutSpeak);
    }

    public static void applyCanCutSpeak(WereWolfRoomContext context, boolean canCutSpeak) {
        context.isCanCutSpeak = canCutSpeak;
    }

    /**
     * ture 坐潭者  false 游戏者
     */
    public boolean isObserver() {
        return isObserver;
    }

    /***
     * tools
     */
    public int getSelfPosition() {
        return mPersonalPosition;
    }

    public boolean isSelfPosition(int position) {
        return getSelfPosition() == position;
    }

    public String getSelfRole() {
        return mSelfRole;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * travel positions
     */
    public void travelRoomMembers(Action<WereWolfGameMember> action) {
        travelSparseArray(mRoomMembers, action);
    }

    public void travelRoomObserverMembers(Action<WereWolfObserverMember> action) {
        travelSparseArray(mRoomObserverMembers, action);
    }

    /**
     * Null values and a null action are skipped. SparseArray keeps keys sorted, so members are
     * visited in ascending seat order.
     */
    public <T> void travelSparseArray(SparseArray<T> sparseArray, Action<T> action) {
        if (sparseArray != null) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                int key = sparseArray.keyAt(i);
                T t = sparseArray.get(key);
                if (t != null) {
                    if (action != null) {
                        action.func(t);
                    }
                }
            }
        }
    }

    public boolean isOverMaxPosition(int position) {
        return position > MAX_POSITIONS;
    }

    public WereWolfGameMember getGameMember(int position) {
        // Seats above 12 return null without a lookup, and an empty seat also yields null.
        return isOverMaxPosition(position) ? null : mRoomMembers.get(position);
    }

    public WereWolfObserverMember getObserverMember(int position) {
        // No upper bound check here, unlike getGameMember.
        return mRoomObserverMembers.get(position);
    }

    /**
     * @param memberId
     * @return 获取旁观者信息
     */
    public WereWolfObserverMember getObserverMember(String memberId) {
        if (mRoomObserverMembers == null || mRoomObserverMembers.size() == 0) {
            return null;
        }
        for (int i = 0; i < mRoomObserverMembers.size(); i++) {
            int keyAt = mRoomObserverMembers.keyAt(i);
            WereWolfObserverMember observer = mRoomObserverMembers.get(keyAt);
            if (observer != null && TextUtils.equals(observer.memberId, memberId)) {
                return observer;
            }
        }
        return null;
    }

    public void bindDestroyFatherAction(Action<Boolean> action) {
        this.mDestroyFatherAction = action;
    }

    /**
     * The locked list is 0-based, so seat 3 counts as locked when the list holds 2.
     */
    public boolean positionIsLocked(int position) {
        return mRoomLockedPosition.contains(position - 1);
    }

    /***
     * constants
     */

    public int getWereWolfMessageMaxCount() {
        return mWereWolfMessageMaxCount;
    }

    public int getmWereWolfPlayerMessageMaxCount() {
        return mWereWolfPlayerMessageMaxCount;
    }

    public int getmWereWolfObserverMessageMaxCount() {
        return mWereWolfObserverMessageMaxCount;
    }

    public int getSitedPositionsSize() {
        return mRoomMembers.size();
    }

    /***
     * 获取旁观者的人数
     *
     * @return
     */
    public int getObserverMembersCount() {
        return mRoomObserverMembers.size();
    }

    public List<Integer> getLockPositions() {
        // Sorts the stored list in place and returns that list, not a copy.
        Collections.sort(mRoomLockedPosition);
        return mRoomLockedPosition;
    }

    public int getUnLockPositionsSize() {
        // For example, 2 locked and 5 seated leave 12 - 2 - 5 = 5 free seats.
        return MAX_POSITIONS - getLockPositionsSize() - getSitedPositionsSize();
    }

    public List<Integer> getUnLockPosition() {
        List<Integer> leftPositions = new ArrayList<>();
        // Starts from seats 1 to 12. For example, locked [0, 3] plus a player on seat 2 leave 3
        // and 5 to 12.
        for (int i = 1; i <= MAX_POSITIONS; i++) {
            leftPositions.add(i);
        }
        for (Integer position : mRoomLockedPosition) {
            // Boxing makes this remove(Object) by value, whereas a plain int would remove by
            // index. Locked entries are 0-based, hence +1.
            leftPositions.remove(new Integer(position + 1));
        }
        int sitedPositionsSize = getSitedPositionsSize();
        for (int i = 0; i < sitedPositionsSize; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                leftPositions.remove(new Integer(member.memberPosition));
            }
        }
        return leftPositions;
    }

    public int getPositionByUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // An array lets the lambda write the result. If several members share the id, the last
            // one visited wins. The result is -1 when nothing matches or the id is empty.
            int[] position = {-1};
            travelRoomMembers((member) -> {
                if (TextUtils.equals(member.memberId, userId)) {
                    position[0] = member.memberPosition;
                }
            });
            return position[0];
        }
        return -1;
    }

    public int getLockPositionsSize() {
        return mRoomLockedPosition.size();
    }

    public List<WereWolfGameMember> getAllGameMember() {
        ArrayList<WereWolfGameMember> allMember = new ArrayList<>(0);
        travelRoomMembers((member) -> collectGameMember(this, allMember, member));
        return allMember;
    }

    public List<Integer> getAllGameMemberIndex() {
        List<Integer> allMember = new ArrayList<>(0);
        travelRoomMembers((member) -> {
            allMember.add(member.memberPosition);
        });
        return allMember;
    }

    /**
     * 获取房间中的所有坐潭者
     *
     * @return
     */
    public List<WereWolfObserverMember> getAllObserverMember() {
        List<WereWolfObserverMember> allObserverMember = new ArrayList<>();
        travelRoomObserverMembers((observer) -> {
            allObserverMember.add(observer);
        });
        return allObserverMember;
    }

    /**
     * closePosition here holds 1-based seats and is compared directly with memberPosition.
     */
    public List<WereWolfKillItem> getWolfKillMemberRealPosition(List<Integer> closePosition) {
        List<WereWolfKillItem> selectMember = new ArrayList<>(0);
        travelRoomMembers((member) -> {
            if (closePosition.contains(member.memberPosition)) {
                WereWolfKillItem selectItem = new WereWolfKillItem();
                selectItem.isSelect = false;
                selectItem.extra = null;
                selectItem.position = member.memberPosition;
                selectItem.name = member.memberName;
                selectItem.head = member.memberHead;
                selectItem.role = member.memberRole;
                selectItem.isLover = member.isLover;
                selectItem.isSheriff = member.isSheriff;
                selectMember.add(selectItem);
            }
        });
        return selectMember;
    }

    /**
     * closePosition here holds 0-based server seats, hence memberPosition - 1.
     */
    public List<WereWolfKillItem> getWolfKillMember(List<Integer> closePosition) {
        List<WereWolfKillItem> selectMember = new ArrayList<>(0);
        travelRoomMembers((member) -> {
            if (closePosition.contains(member.memberPosition - 1)) {
                WereWolfKillItem selectItem = new WereWolfKillItem();
                selectItem.isSelect = false;
                selectItem.extra = null;
                selectItem.position = member.memberPosition;
                selectItem.name = member.memberName;
                selectItem.head = member.memberHead;
                selectItem.role = member.memberRole;
                selectItem.isLover = member.isLover;
                selectItem.isSheriff = member.isSheriff;
                selectMember.add(selectItem);
            }
        });
        return selectMember;
    }

    /**
     * 魔术师选择人
     *
     * @param closePositions 关闭的位置
     * @return
     */
    public List<WereWolfSelectMember> getSelectMemberForMagician(List<Integer> closePositions, List<Integer> lovers) {
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        // A null or empty closePositions returns an empty list before lovers is read; otherwise
        // lovers must be non-null.
        if (closePositions == null || closePositions.size() == 0) {
            return selectMember;
        }
        travelRoomMembers((member) -> collectSelectMagicianMembers(this, closePositions, lovers, selectMember, member));
        return selectMember;
    }

    /**
     * Adds member to selectMember when its 0-based seat is in closePositions (the magician's
     * choice list).
     */
    public static void collectSelectMagicianMembers(WereWolfRoomContext ctx, List closePositions, List lovers, List selectMember, WereWolfGameMember member) {
        if (closePositions.contains(member.memberPosition - 1)) {
            WereWolfSelectMember wolfSelectMember = ctx.gameMemberTurnIntoSelectMember(member);
            //魔术师
            if (lovers.contains(member.memberPosition - 1)) {
                // A member listed in lovers gets its own 1-based seat as lastProtectPosition.
                wolfSelectMember.lastProtectPosition = member.memberPosition;
            }
            selectMember.add(wolfSelectMember);
        }
    }

    /**
     * 填充守人
     *
     * @param closePosition 不关闭的位置
     * @return
     */
    public List<WereWolfSelectMember> getSelectMemberForProtector(List<Integer> closePosition, int lastPosition) {
        // closePosition holds 0-based seats, and every entry gets the same lastPosition.
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        int size = mRoomMembers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                for (int position : closePosition) {

                    if ((position + 1) == member.memberPosition) {
                        selectMember.add(gameMemberTurnIntoSelectMember(member, lastPosition));
                        break;
                    }

                }
            }
        }
        return selectMember;
    }

    public List<WereWolfSelectMember> getSelectMemberAll() {
        List<WereWolfSelectMember> selectMember = new ArrayList<>();
        int size = mRoomMembers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                selectMember.add(gameMemberTurnIntoSelectMember(member));
            }
        }
        return selectMember;
    }

    public List<WereWolfSelectMember> getSelectMemberWithOutSelf(List<Integer> closePosition) {
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        int size = mRoomMembers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                // The own seat is skipped even when it is listed.
                if (member.memberPosition == getPersonalPosition()) {
                    continue;
                }
                for (int position : closePosition) {
                    if ((position + 1) == member.memberPosition) {
                        selectMember.add(gameMemberTurnIntoSelectMember(member));
                        break;
                    }
                }
            }
        }
        return selectMember;
    }

    public List<WereWolfSelectMember> getSelectMember(List<Integer> closePosition) {
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        int size = mRoomMembers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                for (int position : closePosition) {
                    if ((position + 1) == member.memberPosition) {
                        selectMember.add(gameMemberTurnIntoSelectMember(member));
                        break;
                    }
                }
            }
        }
        return selectMember;
    }

    public WereWolfSelectMember getSelectMember(int position) {
        // Takes a 1-based key, with no upper bound check.
        WereWolfGameMember member = mRoomMembers.get(position);
        return member != null ? gameMemberTurnIntoSelectMember(member) : null;
    }

    public WereWolfSelectMember gameMemberTurnIntoSelectMember(WereWolfGameMember member) {
        return gameMemberTurnIntoSelectMember(member, -1);
    }

    public WereWolfSelectMember gameMemberTurnIntoSelectMember(WereWolfGameMember member, int lastPosition) {
        WereWolfSelectMember select = new WereWolfSelectMember();
        // -1 means no last protected seat.
        select.lastProtectPosition = lastPosition;
        select.myselfPosition = mPersonalPosition;
        select.setSelect = false;
        select.memberPosition = member.memberPosition;
        select.memberImage = member.memberHead;
        select.memberName = member.memberName;
        select.isLover = member.isLover;
        select.isSheriff = member.isSheriff;
        return select;
    }

    @Override
    public void destroy() {
        // Unsubscribing runs on every call, while the rest runs once, guarded by isDestroy.
        RxToolKit.removeSticky(this);
        if (!isDestroy) {
            isDestroy = true;
            if (mBackGroundMusicManager != null) {
                this.mBackGroundMusicManager.destroy();
                this.mBackGroundMusicManager = null;
            }
            mRoomMembers.clear();
            mRoomObserverMembers.clear();
            mProcessLifeCycleManager.clear();
            mProcessManager.clear();
            mWolfGameSelfStateObservers.clear();
            clearService();
            mGameRootView = null;
            mSafeHandler.release();
            mContext = null;
            mActivity = null;
            mEnterRoomResult = null;
            mDestroyFatherAction = null;
        }
    }

    //增加房间内旁观者未上台的玩家
    private void addRoomObserverMembers(int key, WereWolfObserverMember member) {
        mRoomObserverMembers.put(key, member);
        Log.i(TAG, "addRoomObserverMembers: after add size is " + mRoomObserverMembers.size());
    }

    private void addRoomMembers(int key, WereWolfGameMember member) {
        // put replaces any member already at this key.
        mRoomMembers.put(key, member);
        Log.i(TAG, "addRoomMembers: after add size is " + mRoomMembers.size());
    }

    //从坐台上移除
    private WereWolfObserverMember removeObserverMember(int key) {
        WereWolfObserverMember remove = mRoomObserverMembers.get(key);
        mRoomObserverMembers.remove(key);
        return remove;
    }

    private WereWolfGameMember removeRoomMembers(int key) {
        // Returns null when the key is empty.
        WereWolfGameMember remove = mRoomMembers.get(key);
        mRoomMembers.remove(key);
        Log.i(TAG, "removeRoomMembers: after remove size is " + mRoomMembers.size());
        return remove;
    }

    private void updateRoomPassword(String password) {
        try {
            // A null or empty password is stored as "".
            if (TextUtils.isEmpty(password)) {
                password = "";
            }
            CurrentRoomHolder.getInstance().setCurPassword(password);
            GlobalUserState.getGlobalState().setPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * implements
     */

    @Override
    public void func(ServerMessageEvent serverMessageEvent) {
        // The message is handled through mSafeHandler rather than directly in this callback.
        mSafeHandler.postSafely(() -> handleServerMessage(this, serverMessageEvent));
    }

    public static void handleServerMessage(WereWolfRoomContext context, ServerMessageEvent serverMessageEvent) {
        try {
            // Messages that are not werewolf messages are dropped.
            if (serverMessageEvent.isWereWolf()) {
                final String type = serverMessageEvent.type;
                final JSONObject payload = serverMessageEvent.payload;
                final long startTime = System.currentTimeMillis();
                // processStart and processEnd bracket each message. If handling throws,
                // processEnd is skipped and processError receives the exception instead.
                context.processStart(type, payload);
                context.handleServerMessageEvent(serverMessageEvent);
                context.processEnd(type, payload);
                Log.i(TAG, "func: handle " + type + " message. cost " + (System.currentTimeMillis() - startTime) + " ms");
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.processError(e);
        }
    }

    private void handleServerMessageEvent(ServerMessageEvent serverMessageEvent) {
        final String type = serverMessageEvent.type;
        final JSONObject payload = serverMessageEvent.payload;
        switch (type) {
            case "join": {
                ServerMessageEnterResult enterResult = JsonParser.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class);
                EnterRoomResult.EnterRoomUserItem enterRoomResult = enterResult.user;
                WereWolfGameMember newMember = WereWolfGameMember.FromEnterRoomResult(enterRoomResult);
                //绑定房间关系，记录房间玩家人数
                addRoomMembers(newMember.memberPosition, newMember);
                handleJoin(newMember, enterResult);
            }
            break;
            case "observer_join": {
                ServerMessageEnterResult enterResult = JsonParser.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class);
                EnterRoomResult.EnterRoomUserItem enterRoomResult = enterResult.user;
                //绑定房间关系，记录房间旁观者人数
                WereWolfObserverMember newMember = WereWolfObserverMember.TurnIntoWereWolfObserverMember(enterRoomResult);
                addRoomObserverMembers(newMember.memberPosition, newMember);
                handleObserverJoin(newMember, enterResult);
            }
            break;

            case "observer_leave": {
                int observerPosition = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfObserverMember member = removeObserverMember(observerPosition + 1);
                handleObserverLeave(member, payload);
            }
            break;

            case "update_config": {
                // The whole config is replaced, and the password and cut-speak flag are re-read
                // from it.
                if (payload.has("config")) {
                    JSONObject configObject = payload.optJSONObject("config");
                    mRoomConfig = JsonParser.getGson().fromJson(configObject.toString(), EnterRoomResult.RoomConfig.class);
                    mPassword = mRoomConfig.room_info.password;
                    isCanCutSpeak = mRoomConfig.can_cut_speaker;
                    updateRoomPassword(mPassword);
                    handleUpdateConfig(mRoomConfig);
                    forEach(new ArrayList<>(mRoomConfigObservers), observer -> observer.func(mRoomConfig));
                }
            }
            break;

            case "add_friend": {
                final String user_id = payload.optString("user_id");
                final String name = payload.optString("name");
                final String avatar = payload.optString("avatar");
                handleAddFriend(user_id, name, avatar, payload);
            }
            break;

            case "lock": {
                LockResult lockResult = JsonParser.getGson().fromJson(payload.toString(), LockResult.class);
                // A missing list keeps the previous locks and notifies no handler.
                if (lockResult != null && lockResult.locked_positions != null) {
                    mRoomLockedPosition = lockResult.locked_positions;
                    handleLock(lockResult.locked_positions, payload);
                }
            }
            break;

            case "leave": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfGameMember member = removeRoomMembers(position + 1);
                handleLeave(position + 1, member, payload);
            }
            break;

            case "request_reset_master": {
                handleResetMaster(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "reject_reset_master": {
                handleRejectResetMaster(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "change_password": {
                String password = payload.optString("password");
                mPassword = password;
                updateRoomPassword(mPassword);
                handleUpdatePassword(mPassword, payload);
            }
            break;

            case "chat": {
                JSONObject giftObject = payload.optJSONObject("gift");
                String message = payload.optString("message");
                int chatPosition = RoomSocketEngineHelper.getPositionFromJSON(payload);
                // A message carrying a gift object goes to handleGift instead of handleChat, with
                // from and to shifted to 1-based.
                if (giftObject != null) {
                    int fromPosition = giftObject.optInt("from");
                    int toPosition = giftObject.optInt("to");
                    handleGift(JsonParser.getGson().fromJson(payload.toString(), ServerActionChat.class));
                } else {
                    handleChat(chatPosition + 1, JsonParser.getGson().fromJson(payload.toString(), ServerActionRoomChat.class));
                }
            }
            break;

            case "wake_to_kill": {
                WakeToKillResult killResult = JsonParser.getGson().fromJson(payload.toString(), WakeToKillResult.class);
                handleWakeToKill(killResult);
            }
            break;

            case "system_msg": {
                // The type is empty when the field is absent.
                final String roomSystemType = payload.has("type") ? payload.optString("type") : "";
                final String content = payload.optString("content");
                handleSystemMessage(roomSystemType, content, payload);
            }
            break;

            case "export": {
                mCurCallTitle = payload.optString("title");
                mCurCallType = payload.optString("type");
                handleExport(mCurCallType, mCurCallTitle, payload);
            }
            break;

            case "unactive_warning": {
                handleUnActiveWarning(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "kick_out": {
                // The seated member at this key is removed when present, otherwise the observer
                // entry under the same key, which may be absent.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfGameMember seatedMember = removeRoomMembers(position + 1);
                WereWolfGameMember gameMember = seatedMember != null ? seatedMember : WereWolfGameMember.ObserverMemberTurnIntoGameMember(removeObserverMember(position + 1));
                // When the current user is kicked, the owner is asked to tear down, and handlers
                // still receive the kick afterwards.
                if (position + 1 == mPersonalPosition && isObserver == (seatedMember == null)) {
                    Toast.makeText(mContext, R.string.you_have_been_kick_out, Toast.LENGTH_LONG).show();
                    if (mDestroyFatherAction != null) {
                        mDestroyFatherAction.func(false);
                    }
                }
                handleKickOut(position + 1, gameMember, payload);
            }
            break;

            case "speak": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                if (getGameMember(position + 1) != null) {
                    getGameMember(position + 1).isSpeaking = true;
                }
                handleSpeak(position + 1, payload);
            }
            break;

            case "unspeak": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                if (getGameMember(position + 1) != null) {
                    getGameMember(position + 1).isSpeaking = false;
                }
                handleUnSpeak(position + 1, payload);
            }
            break;

            case "prepare": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                if (mPersonalPosition == (position + 1)) {
                    isPrepare = true;
                }
                if (getGameMember(position + 1) != null) {
                    getGameMember(position + 1).isPrepare = true;
                }
                handlePrepare(position + 1, payload);
            }
            break;

            case "unprepare": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);

                if (mPersonalPosition == (position + 1)) {
                    isPrepare = false;
                }
                if (getGameMember(position + 1) != null) {
                    getGameMember(position + 1).isPrepare = false;
                }
                handleUnPrepare(position + 1, payload);
            }
            break;

            case "update_master": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                // Only the member at the new master seat is flagged, and all others are cleared.
                travelRoomMembers((member) -> handleGameMember(this, position, member));
                if ((position + 1) == mPersonalPosition) {
                    isRoomOwner = true;
                } else {
                    isRoomOwner = false;
                }
                handleUpdateMaster(position + 1, isRoomOwner, payload);
            }
            break;

            case "start": {
                // Per-game state is reset before handlers see the start, and the speak view event
                // is posted after them.
                mSelfRole = "";
                mCurSpeechPosition = -1;
                setGaming(true);
                isPrepare = false;
                setDead(false);
                travelRoomMembers((member) -> {
                    member.clearWhenGameOver();
                });
                final StartResult startResult = JsonParser.getGson().fromJson(payload.toString(), StartResult.class);
                mBackGroundMusicManager.handleStart(startResult);
                handleStart(startResult, payload);
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
            }
            break;

            case "boom_state": {
                final boolean canBoom = payload.optBoolean("can_boom");
                handleBoomState(canBoom, payload);

            }
            break;

            case "assigned_role": {
                final AssginedRoleResult roleResult = JsonParser.getGson().fromJson(payload.toString(), AssginedRoleResult.class);
                if (roleResult.teammates != null && roleResult.teammates.size() > 0) {

                }
                // Teammate keys are 0-based. The own role is written after this, so the own entry
                // ends with the own role.
                if (roleResult.teammate_roles != null && roleResult.teammate_roles.size() > 0) {
                    forEachEntry(roleResult.teammate_roles, (position, role) -> {
                        final WereWolfGameMember member = getGameMember(position + 1);
                        if (member != null) {
                            member.memberRole = role;
                        }
                    });
                }
                mSelfRole = roleResult.role;
                WereWolfGameMember member = getGameMember(mPersonalPosition);
                member.memberRole = mSelfRole;
                mBackGroundMusicManager.handleAssignedRole();
                handleAssginedRole(roleResult, payload);
            }
            break;

            case "sunset": {
                isSunSet = true;
                mCurSpeechPosition = -1;
                final int dayIndex = payload.optInt("day_index");
                final int duration_in_seconds = RoomSocketEngineHelper.getOptDurTime(payload);
                mBackGroundMusicManager.handleSunSet();
                handleSunSet(dayIndex, duration_in_seconds, payload);
                orbitEngineAble(false);
                // A dead player is moved to the observer channel only after the night handlers
                // have run.
                if (isDead) {
                    notifyIntoObserverChannel(true);
                }
            }
            break;

            case "check": {
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handleSeerCheck(survivorsInfo, payload);
            }
            break;

            case "protect": {
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                // last_protected is 0-based; the value is -1 when the field is absent.
                final int lastPosition = payload.has("last_protected") ? payload.optInt("last_protected") + 1 : -1;
                handleProtect(survivorsInfo, lastPosition, payload);
            }
            break;

            case "save": {
                // optInt yields 0 for a missing field, so an absent position becomes seat 1.
                final int poisonPosition = payload.optInt("position") + 1;
                final boolean canSave = payload.optBoolean("can_save");
                handleSave(poisonPosition, canSave, payload);
            }
            break;

            case "poison": {
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handlePoison(survivorsInfo, payload);
            }
            break;

            case "sunup": {
                isSunSet = false;
                final int dayIndex = payload.optInt("day_index");
                mBackGroundMusicManager.handleSunUp();
                handleSunUp(dayIndex, payload);
                orbitEngineAble(true);
            }
            break;


            case "death_info": {
                DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    forEach(deathInfo.death_info, (info) -> {
                        // killed is 0-based.
                        final int realPosition = info.killed + 1;
                        if (realPosition == mPersonalPosition) {
                            setDead(true);
                        }
                        final WereWolfGameMember member = getGameMember(realPosition);
                        if (member != null) {
                            member.isDead = true;
                            member.memberRole = info.role;
                        }
                    });
                }
                handleDeathInfo(deathInfo);
            }
            break;

            case "vote": {
                mCurSpeechPosition = -1;
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                mBackGroundMusicManager.handleVote();
                handleVote(duration, survivorsInfo, payload);
            }
            break;

            case "vote_result": {
                final VoteResultInfo resultInfo = JsonParser.getGson().fromJson(payload.toString(), VoteResultInfo.class);
                // "death" marks the listed players dead. "apply" sets hand-up flags when a PK is
                // needed and sheriff flags otherwise, each from 0-based positions.
                if (TextUtils.equals(resultInfo.type, "death")) {
                    if (resultInfo != null && resultInfo.death_info != null && resultInfo.death_info.size() > 0) {
                        forEach(resultInfo.death_info, (info) -> {
                            final int realPosition = info.killed + 1;
                            if (realPosition == mPersonalPosition) {
                                setDead(true);
                            }
                            final WereWolfGameMember member = getGameMember(realPosition);
                            if (member != null) {
                                member.isDead = true;
                                member.memberRole = info.role;
                            }
                        });
                    }
                } else if (TextUtils.equals(resultInfo.type, "apply")) {
                    if (resultInfo.need_pk) {
                        final List<Integer> lefts = resultInfo.positions;
                        if (lefts != null && lefts.size() > 0) {
                            travelRoomMembers((member -> {
                                if (lefts.contains(member.memberPosition - 1)) {
                                    member.isHandup = true;
                                } else {
                                    member.isHandup = false;
                                }
                            }));
                        }
                    } else {
                        final List<Integer> leftPosition = resultInfo.positions;
                        if (leftPosition != null && leftPosition.size() > 0) {
                            travelRoomMembers((member -> {
                                if (leftPosition.contains(member.memberPosition - 1)) {
                                    member.isSheriff = true;
                                } else {
                                    member.isSheriff = false;
                                }
                            }));
                        }
                    }
                }
                handleVoteResult(resultInfo);
            }
            break;

            case "check_result": {
                CheckResult result = JsonParser.getGson().fromJson(payload.toString(), CheckResult.class);
                if (result != null) {
                    // Converted to 1-based in place before handlers see it.
                    result.position = result.position + 1;
                }
                handleCheckResult(result);
            }
            break;

            case "kill_result": {
                int killPosition = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                handleKillResult(killPosition, payload);
            }
            break;

            case "take_away": {
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handleTakeAway(survivorsInfo, payload);
            }
            break;

            case "take_away_result": {
                final DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    forEach(deathInfo.death_info, (info) -> {
                        final int realPosition = info.killed + 1;
                        if (realPosition == mPersonalPosition) {
                            // When dead is false, real_dead (0-based, -1 for none) names who died
                            // instead. The role is still written on the killed seat.
                            if (info.dead) {
                                setDead(true);
                            } else {
                                if (info.real_dead != -1) {
                                    if (info.real_dead + 1 == mPersonalPosition) {
                                        setDead(true);
                                    }
                                }
                            }
                        }
                        final WereWolfGameMember member = getGameMember(realPosition);
                        if (member != null) {
                            if (info.dead) {
                                member.isDead = true;
                            } else {
                                if (info.real_dead != -1) {
                                    final int real_position = info.real_dead + 1;
                                    final WereWolfGameMember realMember = getGameMember(real_position);
                                    realMember.isDead = true;
                                }
                            }
                            member.memberRole = info.role;
                        }
                    });
                }
                handleTakeAwayResult(deathInfo);
            }
            break;

            case "sheriff_result": {
                // Stays -1 when no position was sent, and handlers receive -1.
                int position = -1;
                if (payload.has("position")) {
                    position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                }
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                if (position > 0) {
                    WereWolfGameMember member = getGameMember(position);
                    member.isSheriff = true;
                    member.isHandup = false;
                }
                handleSheriffResult(position, duration, payload);
            }
            break;

            case "hand_over": {
                WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handleHandOver(survivorsInfo);
            }
            break;

            case "hand_over_result": {
                // Each side stays -1 when its field is absent.
                int from = -1;
                int to = -1;
                if (payload.has("from")) {
                    from = payload.optInt("from") + 1;
                    final WereWolfGameMember member = getGameMember(from);
                    if (member != null) {
                        member.isSheriff = false;
                    }
                }
                if (payload.has("to")) {
                    to = payload.optInt("to") + 1;
                    final WereWolfGameMember member = getGameMember(to);
                    if (member != null) {
                        member.isSheriff = true;
                    }
                }
                handleHandOverResult(from, to, payload);
            }
            break;

            case "link": {
                final int left_time = RoomSocketEngineHelper.getOptDurTime(payload);
                if (mBackGroundMusicManager != null) {
                    mBackGroundMusicManager.handleLink();
                }
                handleLink(left_time, payload);
            }
            break;

            case "link_result": {
                LinkResult linkResult = null;
                // Without "lovers", handlers receive a null result.
                if (payload.has("lovers")) {
                    linkResult = JsonParser.getGson().fromJson(payload.toString(), LinkResult.class);
                    // Keys are 0-based seats, and each value says whether that lover is a
                    // werewolf.
                    forEachEntry(linkResult.lovers, (position, isWerewolf) -> {
                        WereWolfGameMember member = getGameMember(position + 1);
                        if (member != null) {
                            member.isLover = true;
                            if (isWerewolf) {
                                member.memberRole = "werewolf";
                            }
                        }
                    });
                }
                handleLinkResult(linkResult);
            }
            break;

            case "apply": {
                final int left_time = RoomSocketEngineHelper.getOptDurTime(payload);
                handleApply(left_time, payload);
            }
            break;

            case "apply_result": {
                ApplyResult applyResult = null;
                // Without "positions", handlers receive null.
                if (payload.has("positions")) {
                    applyResult = JsonParser.getGson().fromJson(payload.toString(), ApplyResult.class);
                    final ApplyResult finaleResult = applyResult;
                    travelRoomMembers((member) -> applyResultToMember(finaleResult, member));
                }
                handleApplyResult(applyResult);
            }
            break;

            case "give_up_apply": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                WereWolfGameMember member = getGameMember(position);
                if (member != null) {
                    member.isHandup = false;
                }
                handleGiveUpApply(position, payload);
            }
            break;

            case "card_check_result": {
                final String message = payload.optString("type");
                handleCheckCardResult(message, payload);
            }
            break;

            case "append_time_result": {
                final String message = payload.optString("type");
                handleAppendTimeResult(message, payload);
            }
            break;

            case "apply_role_result": {
                final String message = payload.optString("type");
                handleRobCardResult(message, payload);
            }
            break;

            case "append_time": {
                final int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                // Milliseconds are turned into whole seconds by integer division, e.g. 15500
                // becomes 15.
                final int appendDuration = payload.optInt("append_duration") / 1000;
                final int leftTime = payload.optInt("left_time") / 1000;
                handleAppendTime(position, appendDuration, leftTime, payload);
            }
            break;

            case "protect_result": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                // Every member stores the same last protected seat.
                if (position > 0) {
                    travelRoomMembers((member -> {
                        member.memberLastProtectPosition = position;
                    }));
                }
                handleProtectResult(position, payload);
            }
            break;

            case "boom": {
                mCurSpeechPosition = -1;
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                final boolean isWerewolfKing = payload.optBoolean("is_werewolf_king");
                final int duration_in_seconds = RoomSocketEngineHelper.getOptDurTime(payload);
                if (position == mPersonalPosition) {
                    setDead(true);
                }
                WereWolfGameMember member = getGameMember(position);
                if (member != null) {
                    member.isDead = true;
                }
                mBackGroundMusicManager.handleBoom();
                handleBoom(position, isWerewolfKing, duration_in_seconds, payload);
            }
            break;

            case "boom_away": {
                WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handleBoomAway(survivorsInfo);
            }
            break;

            case "boom_away_result": {
                final DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    forEach(deathInfo.death_info, (info) -> {
                        final int realPosition = info.killed + 1;
                        if (realPosition == mPersonalPosition) {
                            setDead(true);
                        }
                        final WereWolfGameMember member = getGameMember(realPosition);
                        if (member != null) {
                            member.isDead = true;
                            member.memberRole = info.role;
                        }
                    });
                }
                handleBoomAwayResult(deathInfo);
            }
            break;

            case "save_result": {
                int saved = -1;
                if (payload.has("position")) {
                    saved = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                }
                handleSaveResult(saved, payload);
            }
            break;

            case "poison_result": {
                int poisoned = -1;
                if (payload.has("position")) {
                    poisoned = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                }
                handlePoisonResult(poisoned, payload);
            }
            break;

            case "speech": {
                final WereWolfSpeechResult speechResult = JsonParser.getGson().fromJson(payload.toString(), WereWolfSpeechResult.class);
                // Milliseconds to whole seconds. lefts defaults to an empty list so handlers get a
                // non-null list.
                final int duration_in_seconds = speechResult.duration / 1000;
                final boolean dead = speechResult.dead;
                final int position = speechResult.position + 1;
                mCurSpeechPosition = position;
                final String speechType = speechResult.type;
                List<Integer> lefts = speechResult.lefts;
                if (lefts == null) {
                    lefts = new ArrayList<>();
                }
                handleSpeech(position, duration_in_seconds, dead, speechType, lefts, payload);
                if (position == mPersonalPosition) {
                    mBackGroundMusicManager.handleSelfSpeech();
                }
                if (isDead) {
                    // lefts is 0-based, hence mPersonalPosition - 1.
                    if (!lefts.contains(mPersonalPosition - 1) && (position != mPersonalPosition)) {
                        notifyIntoObserverChannel(true);
                    }
                }
            }
            break;
            case "end_speech": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                // A dead player joins the observer channel after finishing the own speech.
                if ((position + 1) == mPersonalPosition) {
                    if (isDead) {
                        notifyIntoObserverChannel(true);
                    }
                }
            }
            break;

            case "speech_direction": {
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                // Each side is -1 when its field is missing.
                final int left = payload.has("left") ? payload.optInt("left") + 1 : -1;
                final int right = payload.has("right") ? payload.optInt("right") + 1 : -1;
                handleSpeechDirection(duration, left, right, payload);
            }
            break;
            case "speech_direction_result": {
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                handleSpeechDirectionResult(duration, payload);
            }
            break;

            case "mute_all": {
                final int position = payload.optInt("position") + 1;
                handleMuteAll(position, payload);
            }
            break;

            case "unmute_all": {
                final int position = payload.optInt("position") + 1;
                handleUnMuteAll(position, payload);
            }
            break;

            case "restore_room": {
                Log.i(TAG, "RESTORE_ROOM func: ");
                final RestoreResult restoreResult = JsonParser.getGson().fromJson(payload.toString(), RestoreResult.class);
                try {
                    // An exception anywhere in this block skips the remaining restore steps, but
                    // handleRestoreRoom below still runs with the parsed result.
                    mBackGroundMusicManager.handleRestoreRoom(restoreResult);
                    mRoomConfig = restoreResult.room_info.config;
                    mRoomId = restoreResult.room_info.room_id;
                    mPassword = restoreResult.room_info.password;
                    updateRoomPassword(mPassword);
                    // Outside a game the dead flag is reset; during a game it is set again from
                    // game_info below.
                    setGaming(restoreResult.room_info.isPlaying);
                    if (!isGaming) {
                        setDead(false);
                    }
                    isCanCutSpeak = restoreResult.room_info.config.can_cut_speaker;
                    forEach(new ArrayList<>(mRoomConfigObservers), observer -> observer.func(mRoomConfig));
                    // Per-member game and state data are wiped before the reconciliation below.
                    travelRoomMembers((member) -> {
                        member.clearGameData();
                        member.clearStateData();
                    });
                    mCurCallTitle = restoreResult.room_info.title;
                    mCurCallType = restoreResult.room_info.export_type;
                    // A missing locked list keeps the previous locks.
                    if (restoreResult.room_info.locked_positions != null) {
                        mRoomLockedPosition = restoreResult.room_info.locked_positions;
                    }
                    final Map<Integer, EnterRoomResult.EnterRoomUserItem> map = restoreResult.room_info.users;
                    // Members whose user id still matches are collected here, and every other seat
                    // is reported through handleLeave and handleJoin. This map is cleared right
                    // after and mRoomMembers is rebuilt from fresh objects, so the reused member
                    // objects do not stay in the room map.
                    final SparseArray<WereWolfGameMember> tempMember = new SparseArray<>();
                    travelRoomMembers((member) -> onGameMember(this, map, tempMember, member));
                    // Cleared so the room map is rebuilt below from the server list alone, with a
                    // new member built from each entry.
                    tempMember.clear();

                    //重新将房间内的人重新加进去
                    Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> entrys = map.entrySet();
                    for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : entrys) {
                        EnterRoomResult.EnterRoomUserItem value = entry.getValue();
                        if (TextUtils.equals(value.id, GlobalUserState.getGlobalState().getUserId())) {
                            mPersonalPosition = value.position + 1;
                            isPrepare = value.prepared;
                            setObserver(false);
                            isRoomOwner = value.is_master;
                        }
                        final WereWolfGameMember rebuilt = WereWolfGameMember.FromEnterRoomResult(value);
                        tempMember.put(entry.getKey() + 1, rebuilt);
                        // Seats that were empty locally are reported as joins.
                        if (mRoomMembers.get(entry.getKey() + 1) == null) {
                            ServerMessageEnterResult joinResult = new ServerMessageEnterResult();
                            joinResult.user = value;
                            handleJoin(rebuilt, joinResult);
                        }
                    }
                    // The old array is cleared before the swap; the new one uses 1-based keys.
                    mRoomMembers.clear();
                    mRoomMembers = tempMember;
                    //重连的时候检查坐台的情况
                    try {
                        //拿到所有的坐台
                        Map<Integer, EnterRoomResult.EnterRoomUserItem> observers = restoreResult.room_info.observers;
                        // This sits in its own try so a missing or malformed observer map keeps
                        // the seated players already rebuilt and still lets the role data below
                        // run. If it fails, the old observer array is kept.
                        final SparseArray<WereWolfObserverMember> tempObserver = new SparseArray<>();
                        //重新将旁观者加进去
                        Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> temps = observers.entrySet();
                        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : temps) {
                            int next = entry.getKey();
                            EnterRoomResult.EnterRoomUserItem value = entry.getValue();
                            int position = next + 1;
                            // A match among observers overrides the seat and observer flag set
                            // from the seated list above.
                            if (TextUtils.equals(value.id, GlobalUserState.getGlobalState().getUserId())) {
                                mPersonalPosition = value.position + 1;
                                setObserver(true);
                            }
                            tempObserver.put(position, WereWolfObserverMember.TurnIntoWereWolfObserverMember(value));
                        }
                        mRoomObserverMembers.clear();
                        mRoomObserverMembers = tempObserver;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    //重连部分
                    if (restoreResult.game_info != null) {
                        // Later writes win. Teammates are first marked "werewolf", then
                        // teammate_roles, king, demon and linked overwrite single seats, and
                        // death_info writes the roles of the dead last.
                        final RestoreResult.RestoreRoleMessage roleMessage = restoreResult.game_info;
                        mSelfRole = roleMessage.role;
                        WereWolfGameMember selfMember = getGameMember(mPersonalPosition);
                        if (selfMember != null) {
                            selfMember.memberRole = mSelfRole;
                        }
                        // A negative sheriff means none, and sheriff flags are left untouched.
                        if (roleMessage.sheriff >= 0) {
                            int sherrifPosition = roleMessage.sheriff + 1;
                            travelRoomMembers((member) -> {
                                if (member.memberPosition == sherrifPosition) {
                                    member.isSheriff = true;
                                } else {
                                    member.isSheriff = false;
                                }
                            });
                        }

                        // With no apply list every hand-up flag is cleared.
                        if (roleMessage.apply != null && roleMessage.apply.size() > 0) {
                            travelRoomMembers((member -> {
                                if (roleMessage.apply.contains(member.memberPosition - 1)) {
                                    member.isHandup = true;
                                } else {
                                    member.isHandup = false;
                                }
                            }));
                        } else {
                            travelRoomMembers((member -> {
                                member.isHandup = false;
                            }));
                        }

                        if (roleMessage.teammates != null && roleMessage.teammates.size() > 0) {
                            travelRoomMembers((member) -> {
                                if (roleMessage.teammates.contains(member.memberPosition - 1)) {
                                    member.memberRole = "werewolf";
                                }
                            });
                        }

                        if (roleMessage.teammate_roles != null && roleMessage.teammate_roles.size() > 0) {
                            forEachEntry(roleMessage.teammate_roles, (position, role) -> {
                                WereWolfGameMember member = getGameMember(position + 1);
                                if (member != null) {
                                    member.memberRole = role;
                                }
                            });
                        }

                        if (roleMessage.king >= 0) {
                            WereWolfGameMember member = getGameMember(roleMessage.king + 1);
                            if (member != null) {
                                member.memberRole = "werewolf_king";
                            }
                        }
                        //恶魔
                        if (roleMessage.demon >= 0) {
                            WereWolfGameMember member = getGameMember(roleMessage.demon + 1);
                            if (member != null) {
                                member.memberRole = "demon";
                            }
                        }
                        if (roleMessage.linked != null && roleMessage.linked.size() > 0) {
                            forEachEntry(roleMessage.linked, (position, isWerewolf) -> {
                                WereWolfGameMember member = getGameMember(position + 1);
                                if (member != null) {
                                    member.isLover = true;
                                    if (isWerewolf) {
                                        member.memberRole = "werewolf";
                                    }
                                }
                            });
                        }
                        if (roleMessage.death != null && roleMessage.death.size() > 0) {
                            travelRoomMembers((member) -> {
                                if (roleMessage.death.contains(member.memberPosition - 1)) {
                                    if (member.memberPosition == mPersonalPosition) {
                                        setDead(true);
                                    }
                                    member.isDead = true;
                                }
                            });
                        }
                        if (roleMessage.death_info != null && roleMessage.death_info.size() > 0) {
                            forEach(roleMessage.death_info, (info) -> {
                                int position = info.position + 1;
                                String role = info.role;
                                WereWolfGameMember member = getGameMember(position);
                                if (member != null) {
                                    member.memberRole = role;
                                    member.isDead = true;
                                }
                            });
                        }
                        // Day info durations are in milliseconds and are passed on in whole
                        // seconds, e.g. 45500 becomes 45. The phase is replayed with an empty
                        // payload so handlers rebuild the current day or night.
                        if (roleMessage.day_info != null) {
                            isSunSet = roleMessage.day_info.is_night;
                            if (isSunSet) {
                                handleSunSet(roleMessage.day_info.day_index, roleMessage.day_info.duration / 1000, new JSONObject());
                                orbitEngineAble(false);
                            } else {
                                handleSunUp(roleMessage.day_info.day_index, new JSONObject());
                                orbitEngineAble(true);
                            }
                            if (roleMessage.day_info.can_speak) {
                                handleWolfCanSpeak(roleMessage.day_info.can_speak_duration / 1000, new JSONObject());
                            }
                        }
                        // Boom and fight state are pushed to handlers with locally built messages
                        // instead of waiting for the next server update.
                        handleBoomState(restoreResult.game_info.boomable, new JSONObject());
                        //更新打架
                        ServerActionFightState fightState = new ServerActionFightState();
                        fightState.can_fight = restoreResult.game_info.fightable;
                        handleServerActionFightState(fightState);

                        // A dead player joins the observer channel unless still queued to speak or
                        // currently speaking. lefts holds 0-based seats. With no speech info a
                        // dead player joins at once.
                        if (roleMessage.speech_info != null) {
                            mCurSpeechPosition = roleMessage.speech_info.current.position + 1;
                            if (isDead) {
                                if (!roleMessage.speech_info.lefts.contains(mPersonalPosition - 1) && (mPersonalPosition != mCurSpeechPosition)) {
                                    notifyIntoObserverChannel(true);
                                }
                            }
                        } else {
                            if (isDead) {
                                notifyIntoObserverChannel(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleRestoreRoom(restoreResult);
            }
            break;

            case "can_speak": {
                final int duration_in_seconds = RoomSocketEngineHelper.getOptDurTime(payload);
                handleWolfCanSpeak(duration_in_seconds, payload);
            }
            break;

            case "game_over": {
                mCurSpeechPosition = -1;
                // setGaming(false) already posts onSelfIntoObserverChannel(false), and the final
                // notify posts it again.
                setGaming(false);
                setDead(false);
                mSelfRole = "";
                GameOverResult overResult = JsonParser.getGson().fromJson(payload.toString(), GameOverResult.class);
                travelRoomMembers((member) -> {
                    member.clearWhenGameOver();
                });
                mBackGroundMusicManager.handleGameOver(overResult);
                orbitEngineAble(true);
                handleGameOver(overResult);
                notifyIntoObserverChannel(false);
            }
            break;
            case "exchange": {
                WereWolfExchange exchange = JsonParser.getGson().fromJson(payload.toString(), WereWolfExchange.class);
                handleExchange(exchange,payload);
            }
            break;
            case "exchange_result": {
                WereWolfExchangeResult exchangeResult = JsonParser.getGson().fromJson(payload.toString(), WereWolfExchangeResult.class);
                handleExchangeResult(exchangeResult,payload);
            }
            break;

            case "demon_check": {
                final WereWolfGameSurvivorsInfo survivorsInfo = JsonParser.getGson().fromJson(payload.toString(), WereWolfGameSurvivorsInfo.class);
                handleDemonCheck(survivorsInfo, payload);
            }
            break;
            case "demon_check_result": {
                final boolean isGood = payload.optBoolean("is_god");
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                handleDemonCheckResult(isGood, duration, payload);
            }
            break;
            case "up_seat": {
                //旁观玩家上台
                if (!isGaming()) {
                    String userID = payload.optString("user_id");
                    int destPosition = payload.optInt("dest_position") + 1;
                    final WereWolfObserverMember observerMember = getObserverMember(userID);
                    if (observerMember == null) {
                        PLog.debug(TAG, "handleUpseat member is null");
                        // This break leaves the switch case.
                        break;
                    }
                    //将旁观列表中的这个人remove掉
                    removeObserverMember(observerMember.memberPosition);
                    observerMember.isObserver = false;
                    observerMember.memberPosition = destPosition;
                    // View handlers see the observer with its new seat before the seated member
                    // exists.
                    handleUpSeatView(observerMember, payload);
                    if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userID)) {
                        setObserver(false);
                        mPersonalPosition = destPosition;
                    }
                    WereWolfGameMember newMember = WereWolfObserverMember.TurnIntoGameMember(observerMember);
                    addRoomMembers(observerMember.memberPosition, newMember);
                    handleUpSeat(newMember, payload);
                }
            }
            break;
            case "down_seat": {
                if (!isGaming()) {
                    String userId = payload.optString("user_id");
                    int destPosition = payload.optInt("dest_position") +1;
                    int position = getPositionByUserId(userId);
                    // getPositionByUserId gives -1 when the user is not seated.
                    if (position >= 0) {
                        WereWolfGameMember member = getGameMember(position);
                        if (member == null) {
                            PLog.debug(TAG, "handleDownseat member is null");
                            break;
                        }
                        //将房间中的此股移除
                        removeRoomMembers(member.memberPosition);
                        //发送坐台事件
                        handleToObserveView(member, payload);
                        member.isObserver = true;
                        member.memberPosition = destPosition;
                        if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userId)) {
                            setObserver(true);
                            mPersonalPosition = destPosition;
                        }
                        // The game member is stored directly as an observer entry under its new
                        // key.
                        addRoomObserverMembers(member.memberPosition, member);

                        //新状态数据处理
                        handleToObserve(member, payload);
                    }
                }
            }
            break;
            case "fight": {
                handleServerActionFight(JsonParser.getGson().fromJson(payload.toString(), ServerActionFight.class));
                break;
            }
            case "fight_away": {
                handleServerActionFightAway(JsonParser.getGson().fromJson(payload.toString(), ServerActionFightAway.class));
                break;
            }
            case "fight_away_result": {
                mBackGroundMusicManager.handleFightAwayResult();
                final ServerActionFightAwayResult awayResult = JsonParser.getGson().fromJson(payload.toString(), ServerActionFightAwayResult.class);
                if (awayResult != null && awayResult.death_info != null && awayResult.death_info.size() > 0) {
                    forEach(awayResult.death_info, (info) -> {
                        final int realPosition = info.killed + 1;
                        if (realPosition == mPersonalPosition) {
                            setDead(true);
                        }
                        final WereWolfGameMember member = getGameMember(realPosition);
                        if (member != null) {
                            member.isDead = true;
                            member.memberRole = info.role;
                        }
                    });
                }
                handleServerActionFightAwayResult(awayResult);
                break;
            }
            case "fight_state": {
                handleServerActionFightState(JsonParser.getGson().fromJson(payload.toString(), ServerActionFightState.class));
                break;
            }
            case "update_user_info": {
                handleUpdateUserInfo(JsonParser.getGson().fromJson(payload.toString(), ServerActionUpdateUserInfo.class));
                break;
            }
            case "select_dialog": {
                handleServerActionSelectDialog(JsonParser.getGson().fromJson(payload.toString(), ServerActionSelectDialog.class));
                break;
            }
            case "high_config": {
                mServerActionHighConfig = JsonParser.getGson().fromJson(payload.toString(), ServerActionHighConfig.class);
                // The same refresh Runnable is passed every time, and it posts
                // onWereWolfManifestRefreshDone back through the handler.
                EffectManager.INSTANCE.refreshWhiteList(mServerActionHighConfig.role_list, mWhenManifestRefresh);
                break;
            }
            case "select_result": {
                handleServerActionSelectResult(JsonParser.getGson().fromJson(payload.toString(), ServerActionSelectResult.class));
                break;
            }
            case "judge_message": {
                handleServerActionJudgeMessage(JsonParser.getGson().fromJson(payload.toString(), ServerActionJudgeMessage.class));
                break;
            }
            case "update_display": {
                handleServerActionUpdateDisplay(JsonParser.getGson().fromJson(payload.toString(), ServerActionUpdateDisplay.class));
                break;
            }
            case "death_info_new": {

                final ServerActionDeathInfoNew actionDeathInfoNew = JsonParser.getGson().fromJson(payload.toString(), ServerActionDeathInfoNew.class);
                if (actionDeathInfoNew != null && actionDeathInfoNew.death_info != null && actionDeathInfoNew.death_info.size() > 0) {
                    forEach(actionDeathInfoNew.death_info, item -> {
                        final int index = item.killed + 1;
                        if (index == mPersonalPosition) {
                            // Only entries with dead set change state.
                            if (item.dead) {
                                setDead(true);
                            }
                        }
                        final WereWolfGameMember member = getGameMember(index);
                        if (member != null) {
                            if (item.dead) {
                                member.isDead = true;
                                member.memberRole = item.role;
                            }
                        }
                    });
                }
                //更新标签
                handleServerActionDeathInfoNew(actionDeathInfoNew);
                break;
            }
            case "black_marketeers": {
                handleServerActionBlackMarket(JsonParser.getGson().fromJson(payload.toString(), WereWolfGameBlackMarketInfo.class));
                break;
            }
            case ServerActionMergeRoom.TYPE: {
                handleServerActionMergeRoom(JsonParser.getGson().fromJson(payload.toString(), ServerActionMergeRoom.class));
                break;
            }
            case ServerActionStartMergeRoom.TYPE: {
                handleServerActionStartMergeRoom(JsonParser.getGson().fromJson(payload.toString(), ServerActionStartMergeRoom.class));
                break;
            }
            case ServerActionCancelMergeRoom.TYPE: {
                handleServerActionCancelMergeRoom(JsonParser.getGson().fromJson(payload.toString(), ServerActionCancelMergeRoom.class));
                break;
            }
            case ServerActionStopPair.TYPE: {
                handleServerActionStopPair(JsonParser.getGson().fromJson(payload.toString(), ServerActionStopPair.class));
                break;
            }
            case ServerActionStartPrepare.TYPE: {
                handleServerActionStartPrepare(JsonParser.getGson().fromJson(payload.toString(), ServerActionStartPrepare.class));
                break;
            }
            case ServerActionStopPrepare.TYPE: {
                handleServerActionStopPrepare(JsonParser.getGson().fromJson(payload.toString(), ServerActionStopPrepare.class));
                break;
            }
            case ServerActionAllPrepare.TYPE: {
                handleAllPrepare(JsonParser.getGson().fromJson(payload.toString(), ServerActionAllPrepare.class));
                break;
            }
            case ServerActionCountDown.TYPE: {
                handleServerActionCountDown(JsonParser.getGson().fromJson(payload.toString(), ServerActionCountDown.class));
                break;
            }
            case ServerActionCpAnimation.TYPE: {
                handleServerActionCpAnimation(JsonParser.getGson().fromJson(payload.toString(), ServerActionCpAnimation.class));
                break;
            }
            case ServerActionGameDetail.TYPE: {
                handleServerActionGameDetail(JsonParser.getGson().fromJson(payload.toString(), ServerActionGameDetail.class));
                break;
            }
            case ServerActionMvpInfo.TYPE: {
                handlerServerActionMvpInfo(JsonParser.getGson().fromJson(payload.toString(), ServerActionMvpInfo.class));
                break;
            }
            case ServerActionMvpResult.TYPE: {
                handleServerActionMvpResult(JsonParser.getGson().fromJson(payload.toString(), ServerActionMvpResult.class));
                break;
            }
            case ServerActionSaveKill.TYPE: {
                handleServerActionSaveKill(JsonParser.getGson().fromJson(payload.toString(), ServerActionSaveKill.class));
                break;
            }
            case ServerActionSyncState.TYPE: {
                handleServerActionSyncState(JsonParser.getGson().fromJson(payload.toString(), ServerActionSyncState.class));
                break;
            }
            case ServerActionUpdateRole.TYPE: {
                handleServerActionUpdateRole(JsonParser.getGson().fromJson(payload.toString(), ServerActionUpdateRole.class));
                break;
            }
            case AchievementResultServer.TYPE: {
                handleServerActionAchievementResultServer(JsonParser.getGson().fromJson(payload.toString(), AchievementResultServer.class));
                break;
            }
            case ServerActionInviteRoom.TYPE: {
                handleServerActionInviteRoom(JsonParser.getGson().fromJson(payload.toString(), ServerActionInviteRoom.class));
                break;
            }
            case "show_emoticon": {
                handleServerActionShowEmotion(JsonParser.getGson().fromJson(payload.toString(), ServerActionShowEmoticon.class));
                break;
            }
            case "like_room": {
                handleServerActionRoomLike(JsonParser.getGson().fromJson(payload.toString(), ServerActionLikeRoom.class));
                break;
            }
            case "update_title": {
                handleServerActionUpdateTitle(JsonParser.getGson().fromJson(payload.toString(), ServerActionUpdateTitle.class));
                break;
            }
        }
    }

    /***
     * 新标签的死人信息
     *
     * @param deathInfoNew
     * @return
     */
    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew deathInfoNew) {
        // Broadcast to every process regardless of what each returns.
        forEach(mProcessManager, process -> {
            process.handleServerActionDeathInfoNew(deathInfoNew);
        });
        return false;
    }

    @Override
    public void onWereWolfManifestRefreshDone() {
        PLog.info(TAG, "onWereWolfManifestRefreshDone");
        // Broadcast to every process regardless of what each returns.
        forEach(mProcessManager, process -> {
            process.onWereWolfManifestRefreshDone();
        });
    }

    @Override
    public boolean handleServerActionUpdateDisplay(ServerActionUpdateDisplay actionUpdateDisplay) {
        // This loop and the next three have no per-process try, so a throwing process aborts the
        // whole message and reaches processError in func.
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionUpdateDisplay(actionUpdateDisplay)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage actionJudgeMessage) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionJudgeMessage(actionJudgeMessage)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult actionSelectResult) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionSelectResult(actionSelectResult)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectDialog(ServerActionSelectDialog actionSelectDialog) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionSelectDialog(actionSelectDialog)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleUpdateUserInfo(ServerActionUpdateUserInfo actionUpdateUserInfo) {
        EnterRoomResult.EnterRoomUserItem user = actionUpdateUserInfo.user;
        UserInfoUpdater.update(user);
        // user.position is 0-based. The entry at the same key is replaced in each map where it
        // holds this user's id, keeping players and observers apart.
        WereWolfGameMember member = mRoomMembers.get(user.position + 1);
        if (member != null && TextUtils.equals(member.memberId, user.id)) {
            WereWolfGameMember newMember = WereWolfGameMember.FromEnterRoomResult(actionUpdateUserInfo.user);
            mRoomMembers.remove(user.position + 1);
            mRoomMembers.put(user.position + 1, newMember);
        }

        WereWolfObserverMember observer = mRoomObserverMembers.get(user.position + 1);
        if (observer != null && TextUtils.equals(observer.memberId, user.id)) {
            WereWolfObserverMember newObserver = WereWolfObserverMember.TurnIntoWereWolfObserverMember(actionUpdateUserInfo.user);
            mRoomObserverMembers.remove(user.position + 1);
            mRoomObserverMembers.put(user.position + 1, newObserver);
        }

        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpdateUserInfo(actionUpdateUserInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***
     * interface
     */

    /***
     * room state read by the views
     */

    public WereWolfRoomMatchState getMatchState() {
        return mMatchState;
    }

    /**
     * Rooms whose start type is not the plain "join" start through the pair and prepare buttons.
     */
    public boolean useNewStartType() {
        return !TextUtils.isEmpty(mMatchState.startType) && !TextUtils.equals(mMatchState.startType, "join");
    }

    public int getMinPairCount() {
        return mRoomConfig.min_pair_count;
    }

    public int getRoomGameMaxMember() {
        return mRoomConfig.max_user > 0 ? mRoomConfig.max_user : MAX_POSITIONS;
    }

    public DialogManager getDialogManager() {
        return mDialogManager;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public String getChildType() {
        return mChildType;
    }

    @Override
    public void handleUpdateChildType(String childType) {
        mChildType = childType;
        forEach(mProcessManager, process -> process.handleUpdateChildType(childType));
    }

    public String getRoomName() {
        return mCurCallTitle;
    }

    public long getRoomLike() {
        return mEnterRoomResult.room.likeCount;
    }

    public long getRoomPopular() {
        return mEnterRoomResult.room.popVal;
    }

    public int getRoomlevel() {
        return mRoomConfig.room_info.room_level;
    }

    public boolean isWolfKing() {
        return mEnterRoomResult.room.is_wolf_king;
    }

    public String getRoomOwnerId() {
        return mRoomConfig.room_info.owner_id;
    }

    public boolean isPurchased() {
        return mRoomConfig.purchase_room;
    }

    public boolean getMasterCanKick() {
        return mRoomConfig.master_can_kick;
    }

    public boolean isSelfId(String userId) {
        return TextUtils.equals(userId, GlobalUserState.getGlobalState().getUserId());
    }

    /**
     * The room master is the owner of the room itself, unlike isRoomOwner, which follows the seat
     * that holds the game's master rights.
     */
    public boolean isRoomMaster(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, getRoomOwnerId());
    }

    public boolean isRoomMaster() {
        return isRoomMaster(GlobalUserState.getGlobalState().getUserId());
    }

    public boolean isAdmin() {
        WereWolfObserverMember self = getMember(GlobalUserState.getGlobalState().getUserId());
        return self != null && self.isAdmin();
    }

    public boolean isManager() {
        return isRoomMaster() || isAdmin();
    }

    public boolean selfIsObserver() {
        return isObserver;
    }

    public boolean isSelfSpeeching(int position) {
        return position == mCurSpeechPosition && isSelfPosition(position);
    }

    /**
     * Seated members are looked up first, then observers; null when the user is in neither.
     */
    public WereWolfGameMember getGameMember(String userId) {
        int position = getPositionByUserId(userId);
        return position > 0 ? mRoomMembers.get(position) : null;
    }

    public WereWolfObserverMember getMember(String userId) {
        int position = getPositionByUserId(userId);
        if (position > 0 && mRoomMembers.get(position) != null) {
            return mRoomMembers.get(position);
        }
        return getObserverMember(userId);
    }

    public String getBackGround() {
        EnterRoomResult.RoomConfigRoomInfo info = mRoomConfig.room_info;
        return info != null && info.background != null ? info.background.type : mEnterRoomResult.game_background;
    }

    public EnterRoomResult.RoomServerMessage getAudioConfig() {
        return mEnterRoomResult.media_server;
    }

    public boolean showMedia() {
        return mEnterRoomResult.media_server != null && mEnterRoomResult.media_server.free_type == 1;
    }

    public boolean forMedia() {
        return mEnterRoomResult.media_server != null && mEnterRoomResult.media_server.sound_type == 1;
    }

    public long getEnterTime() {
        return mEnterRoomResult.enter_time;
    }

    /**
     * The seat the user took on entering, 1-based like the other positions here.
     */
    public int getEnterPost() {
        return mEnterRoomResult.position + 1;
    }

    public int getUpSeatLimit() {
        return mRoomConfig.room_info.upseat_limitation;
    }

    public int getEnterAble() {
        return mRoomConfig.room_info.enterable;
    }

    private EnterRoomResult.Detail getRightDetail() {
        return mRoomConfig.room_info.right.detail;
    }

    public int getApplyRole() {
        return getRightDetail().apply_role;
    }

    public int getAppendTime() {
        return getRightDetail().append_time;
    }

    public int getCoupleAnimState() {
        return getRightDetail().cpa;
    }

    public int getMessageInputAble() {
        return getRightDetail().chat;
    }

    public int getRandomEvent() {
        return getRightDetail().wolf_surprise;
    }

    public boolean canInputMessage() {
        return getRightDetail().chat == 1 || isManager();
    }

    public boolean isOpenLottery() {
        return mRoomConfig.room_info.right.canLottery();
    }

    public boolean isOpenRedPackage() {
        return mRoomConfig.room_info.red_packet == 1;
    }

    /**
     * Summoning asks others into the room, which a password keeps out.
     */
    public boolean canShowSummoned() {
        return TextUtils.isEmpty(mPassword);
    }

    public boolean isCanSpeakInNight() {
        return isCanSpeakInNight;
    }

    public void setCanSpeakInNight(boolean canSpeakInNight) {
        this.isCanSpeakInNight = canSpeakInNight;
    }

    public boolean isMvpLikeSent() {
        return isMvpLikeSent;
    }

    public void setMvpLikeSent(boolean mvpLikeSent) {
        this.isMvpLikeSent = mvpLikeSent;
    }

    public int getWereWolfMemberWidth() {
        return mWereWolfMemberWidth;
    }

    public void setWereWolfMemberWidth(int width) {
        this.mWereWolfMemberWidth = width;
    }

    public void setWereWolfMemberHeight(int height) {
        this.mWereWolfMemberHeight = height;
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }

    public String getString(int stringRes) {
        return mContext.getString(stringRes);
    }

    public Action<Boolean> getDestroyFatherAction() {
        return mDestroyFatherAction;
    }

    /***
     * socket requests
     */

    public void sendMessage(String type) {
        sendMessage(type, new JSONObject());
    }

    public void sendMessage(String type, JSONObject payload) {
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage(type, payload);
    }

    public void sendMessage(String type, JSONObject payload, SocketCallBack success, SocketCallBack failure) {
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage(type, payload, success, failure);
    }

    /***
     * cards
     */

    public boolean hasCard(String type) {
        return mCardManager.hasCard(type);
    }

    public void userCard(String type) {
        mCardManager.useCard(type);
    }

    public void requestGameCard(String type) {
        mCardManager.requestRefreshCard(type);
    }

    public void registerCardObserver(WereWolfGameCardManager.Observer observer) {
        mCardManager.registerObserver(observer);
    }

    public void unregisterCardObserver(WereWolfGameCardManager.Observer observer) {
        mCardManager.unregisterObserver(observer);
    }

    /***
     * seat selection and room config observers
     */

    public void registerSelectedObserver(WereWolfSelectObserver observer) {
        if (observer != null && !mSelectedObservers.contains(observer)) {
            mSelectedObservers.add(observer);
        }
    }

    public void unregisterSelectedObserver(WereWolfSelectObserver observer) {
        mSelectedObservers.remove(observer);
    }

    /**
     * A tap on a seat goes to every open selection, with the member seated there or null.
     */
    public void selectPosition(int position) {
        WereWolfGameMember member = getGameMember(position);
        forEach(new ArrayList<>(mSelectedObservers), observer -> observer.onSelected(position, member));
    }

    public void addRoomConfigObserver(Action<EnterRoomResult.RoomConfig> observer) {
        if (observer != null && !mRoomConfigObservers.contains(observer)) {
            mRoomConfigObservers.add(observer);
        }
    }

    public void removeRoomConfigObserver(Action<EnterRoomResult.RoomConfig> observer) {
        mRoomConfigObservers.remove(observer);
    }

    public void addRoomContractObserver(Action<? super String> observer) {
        if (observer != null && !mRoomContractObservers.contains(observer)) {
            mRoomContractObservers.add(observer);
        }
    }

    public void removeRoomContractObserver(Action<? super String> observer) {
        mRoomContractObservers.remove(observer);
    }

    /***
     * vote record
     */

    public WereWolfVoteResultRecord getVoteRecord() {
        return mVoteRecord;
    }

    public WereWolfGameMember getVoteRecordMember(int position) {
        return getGameMember(position);
    }

    /***
     * room type and summoned type lists
     */

    public WereWolfRoomTypeInfo getWereWolfRoomTypeInfo() {
        return mWereWolfRoomTypeInfo;
    }

    public void updateWereWolfRoomTypeInfo() {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/werewolf/room_types?room_id=" + mRoomId;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new WereWolfRoomTypeInfoCallback(new unnamed.WereWolfRoomContextCallback(this, 1));
        builder.build().submit();
    }

    public WerewolfSummonedTypeInfo getWerewolfSummonedTypeInfo() {
        return mWerewolfSummonedTypeInfo;
    }

    public void updateWerewolfSummonedTypeInfo() {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/werewolf/summoned_types?room_id=" + mRoomId;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new WerewolfSummonedTypeInfoCallback(new unnamed.WereWolfRoomContextCallback(this, 2));
        builder.build().submit();
    }

    public static void handleGameMember(WereWolfRoomContext context, int position, WereWolfGameMember member) {
        WereWolfGameMember target = context.getGameMember(member.memberPosition);
        if (target != null) {
            if ((position + 1) == target.memberPosition) {
                target.isRoomMaster = true;
            } else {
                target.isRoomMaster = false;
            }
        }
    }

    public static void onGameMember(WereWolfRoomContext context, Map<Integer, EnterRoomResult.EnterRoomUserItem> map, SparseArray<WereWolfGameMember> tempMember, WereWolfGameMember member) {
        final int key = member.memberPosition;
        // Server map keys are 0-based seats and local keys are 1-based, hence key
        // - 1.
        final EnterRoomResult.EnterRoomUserItem item = map.get(key - 1);
        if (item != null) {
            // Own seat, ready flag and owner flag come from the server entry
            // carrying the current user id; seats empty locally are read when
            // the room map is rebuilt.
            if (TextUtils.equals(item.id, GlobalUserState.getGlobalState().getUserId())) {
                context.mPersonalPosition = item.position + 1;
                context.isPrepare = item.prepared;
                context.setObserver(false);
                context.isRoomOwner = item.is_master;
            }
            if (TextUtils.equals(item.id, member.memberId)) {
                member.isRoomMaster = item.is_master;
                member.isPrepare = item.prepared;
                member.isSpeaking = item.speaking;
                tempMember.put(key, member);
            } else {
                //当前玩家退出改房间,复用代码 由于外部不进行管理所以构造一个空的json
                context.handleLeave(key, member, new JSONObject());
                final WereWolfGameMember nm = WereWolfGameMember.FromEnterRoomResult(item);
                tempMember.put(key, nm);
                //当前玩家加入该房间,复用代码
                ServerMessageEnterResult joinResult = new ServerMessageEnterResult();
                joinResult.user = item;
                context.handleJoin(nm, joinResult);
            }
        } else {
            // A seat the server no longer lists is reported as a leave with an
            // empty payload.
            context.handleLeave(key, member, new JSONObject());
        }
    }

    public static void handleSendSouvenir(WereWolfRoomContext context, SocketEvent.SocketSendSouvenirEvent event) {
        if (context.isSunSet) {
            RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
        } else {
            RoomSocketEngineHelper.SendSouvenirMessageEvent(event,
                    (code, result) -> context.mSafeHandler.postSafely(() -> dispatchInitSocketSendGiftListener33(event, code, result)),
                    (code, result) -> context.mSafeHandler.postSafely(() -> handleSouvenirGift(event, code, result)));
        }
    }

    public static void dispatchInitSocketSendGiftListener33(SocketEvent.SocketSendSouvenirEvent event, int code, String result) {
        if (event.getSuccessCallBack() != null) {
            event.getSuccessCallBack().onCallBack(code, result);
        }
    }

    public static void handleSouvenirGift(SocketEvent.SocketSendSouvenirEvent event, int code, String result) {
        if (event.getFailedCallBack() != null) {
            event.getFailedCallBack().onCallBack(code, result);
        }
    }

    public static void collectGameMember(WereWolfRoomContext context, ArrayList members, WereWolfGameMember member) {
        members.add(member);
    }

    public static void addMemberToSparseArray(SparseArray members, WereWolfGameMember member) {
        members.put(member.memberPosition, member);
    }

    /**
     * Positions in the result are 0-based server seats, hence memberPosition - 1.
     */
    public static void applyResultToMember(ApplyResult result, WereWolfGameMember member) {
        member.isHandup = result.positions.contains(member.memberPosition - 1);
    }

    public static void dispatchUpdateWereWolfRoomTypeInfo209(WereWolfRoomContext context, WereWolfRoomTypeInfo info, Exception e) {
        if (e == null && info != null) {
            context.post(() -> handleRoomTypeInfo(context, info));
        }
    }

    public static void handleRoomTypeInfo(WereWolfRoomContext context, WereWolfRoomTypeInfo info) {
        context.mWereWolfRoomTypeInfo = info;
    }

    public static void handleSummonedTypeInfo(WereWolfRoomContext context, WerewolfSummonedTypeInfo info, Exception e) {
        if (e == null && info != null) {
            context.post(() -> handleSummonedTypeInfo(context, info));
        }
    }

    public static void handleSummonedTypeInfo(WereWolfRoomContext context, WerewolfSummonedTypeInfo info) {
        context.mWerewolfSummonedTypeInfo = info;
    }

    /***
     * The remaining process events reach every registered process the same way: a boolean event
     * stops at the first process returning true, a void event goes to all of them.
     */

    @Override
    public boolean handleGameSocketConnect() {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleGameSocketConnect()) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleGameSocketDisconnect() {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleGameSocketDisconnect()) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleAudioSocketConnect() {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleAudioSocketConnect()) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleAudioSocketDisConnect() {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleAudioSocketDisConnect()) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleAllPrepare(ServerActionAllPrepare action) {
        forEach(mProcessManager, process -> process.handleAllPrepare(action));
    }

    @Override
    public boolean handleHandleOverCreatorResult(ServerActionHandOverCreator creator, String message) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleHandleOverCreatorResult(creator, message)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleLotteryNotification(ServerActionLotteryNotification result) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleLotteryNotification(result)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionCountDown(ServerActionCountDown action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionCountDown(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handlePurchasedResult(String server) {
        forEach(new ArrayList<>(mRoomContractObservers), observer -> observer.func(server));
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handlePurchasedResult(server)) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleEscape(ServerActionEscape action) {
        forEach(mProcessManager, process -> process.handleEscape(action));
    }

    @Override
    public void handleServerWereWolfDialogViewAction(WereWolfDialogViewConfig config) {
        forEach(mProcessManager, process -> process.handleServerWereWolfDialogViewAction(config));
    }

    @Override
    public void handleMarkKillers(SparseArray<List<Integer>> killers) {
        forEach(mProcessManager, process -> process.handleMarkKillers(killers));
    }

    @Override
    public void handleTipPrepare(ServerActionTipPrepare action) {
        forEach(mProcessManager, process -> process.handleTipPrepare(action));
    }

    @Override
    public void handleStartSong(String song) {
        forEach(mProcessManager, process -> process.handleStartSong(song));
    }

    @Override
    public void handleStopSong(String song) {
        forEach(mProcessManager, process -> process.handleStopSong(song));
    }

    @Override
    public void handleServerActionWaitReady() {
        forEach(mProcessManager, process -> process.handleServerActionWaitReady());
    }

    @Override
    public void hideTips() {
        forEach(mProcessManager, process -> process.hideTips());
    }

    @Override
    public void showTips(View target, @StringRes int tips, int timeout) {
        forEach(mProcessManager, process -> process.showTips(target, tips, timeout));
    }

    @Override
    public boolean handleClientActionCancelCountDown(ClientActionCancelCountDown action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleClientActionCancelCountDown(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleClientActionDialogViewBaseShow(ClientActionDialogViewBaseShow action) {
        forEach(mProcessManager, process -> process.handleClientActionDialogViewBaseShow(action));
    }

    @Override
    public void handleClientActionDialogViewBaseDismiss(ClientActionDialogViewBaseDismiss action) {
        forEach(mProcessManager, process -> process.handleClientActionDialogViewBaseDismiss(action));
    }

    @Override
    public void handleClientActionEndKill(ClientActionEndKill action) {
        forEach(mProcessManager, process -> process.handleClientActionEndKill(action));
    }

    @Override
    public void handleClientActionSelectStart(ClientActionSelectStart action) {
        forEach(mProcessManager, process -> process.handleClientActionSelectStart(action));
    }

    @Override
    public void handleClientActionSelectEnd(ClientActionSelectEnd action) {
        forEach(mProcessManager, process -> process.handleClientActionSelectEnd(action));
    }

    @Override
    public void handleClientActionStartKill(ClientActionStartKill action) {
        forEach(mProcessManager, process -> process.handleClientActionStartKill(action));
    }

    @Override
    public void handleClientActionShowVoteRecord(ClientActionShowVoteRecord action) {
        forEach(mProcessManager, process -> process.handleClientActionShowVoteRecord(action));
    }

    @Override
    public void handleClientActionSelectState(ClientActionSelectState action) {
        forEach(mProcessManager, process -> process.handleClientActionSelectState(action));
    }

    @Override
    public boolean handleClientActionUpdateMemberMark(ClientActionUpdateMemberMark action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleClientActionUpdateMemberMark(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleServerActionCpAnimation(ServerActionCpAnimation action) {
        forEach(mProcessManager, process -> process.handleServerActionCpAnimation(action));
    }

    @Override
    public void handleServerActionUpdateRole(ServerActionUpdateRole action) {
        forEach(mProcessManager, process -> process.handleServerActionUpdateRole(action));
    }

    @Override
    public boolean handleServerActionPrepareState(ServerActionPrepareState action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionPrepareState(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handlerServerActionMvpInfo(ServerActionMvpInfo action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handlerServerActionMvpInfo(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionMvpResult(ServerActionMvpResult action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionMvpResult(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSyncState(ServerActionSyncState action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionSyncState(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionGameDetail(ServerActionGameDetail action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionGameDetail(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionRoomLike(ServerActionLikeRoom action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionRoomLike(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionGraphicResult(GraphicBean bean) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionGraphicResult(bean)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleReceiveRedpacket(ServerActionLikeRoom action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleReceiveRedpacket(action)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleGoRecharge() {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleGoRecharge()) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleOperatorMsg(OperatorMsgBean operatorMsgBean) {
        forEach(mProcessManager, process -> process.handleOperatorMsg(operatorMsgBean));
    }

    @Override
    public void handleOliveChange(EnterRoomResult.RoomServerMessage message) {
        forEach(mProcessManager, process -> process.handleOliveChange(message));
    }

    @Override
    public void handlePreJoin(ServerMessageEnterResult result) {
        forEach(mProcessManager, process -> process.handlePreJoin(result));
    }

    @Override
    public void handleServerActionSeatTip(ServerActionSeatTip action) {
        forEach(mProcessManager, process -> process.handleServerActionSeatTip(action));
    }

    @Override
    public void handleServerActionSeatTag(ServerActionSeatTag action) {
        forEach(mProcessManager, process -> process.handleServerActionSeatTag(action));
    }

    @Override
    public void handleServerActionSunSet(ServerActionSunSet action) {
        forEach(mProcessManager, process -> process.handleServerActionSunSet(action));
    }

    @Override
    public void handleServerActionSaveKill(ServerActionSaveKill action) {
        forEach(mProcessManager, process -> process.handleServerActionSaveKill(action));
    }

    @Override
    public void handleServerActionInviteRoom(ServerActionInviteRoom inviteRoom) {
        forEach(mProcessManager, process -> process.handleServerActionInviteRoom(inviteRoom));
    }

    @Override
    public void handleServerActionShowEmotion(ServerActionShowEmoticon emoticon) {
        forEach(mProcessManager, process -> process.handleServerActionShowEmotion(emoticon));
    }

    @Override
    public void handleServerActionPickRoleCard(WereWolfGamePickRoleCard action) {
        forEach(mProcessManager, process -> process.handleServerActionPickRoleCard(action));
    }

    @Override
    public boolean handleServerActionUnSpeech(ServerActionUnSpeech unSpeech) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionUnSpeech(unSpeech)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionStartPrepare(ServerActionStartPrepare startPrepare) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionStartPrepare(startPrepare)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionStopPrepare(ServerActionStopPrepare stopPrepare) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionStopPrepare(stopPrepare)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionStartPair(ServerActionStartPair startPair) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionStartPair(startPair)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionStopPair(ServerActionStopPair stopPair) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionStopPair(stopPair)) {
                break;
            }
        }
        return false;
    }

    @Override
    public void handleClientActionStartPK(ClientActionStartPK startPK) {
        forEach(mProcessManager, process -> process.handleClientActionStartPK(startPK));
    }

    @Override
    public void handleClientActionEndPK(ClientActionEndPk pkEnd) {
        forEach(mProcessManager, process -> process.handleClientActionEndPK(pkEnd));
    }

    @Override
    public void handleServerActionCancelMergeRoom(ServerActionCancelMergeRoom roomCancel) {
        forEach(mProcessManager, process -> process.handleServerActionCancelMergeRoom(roomCancel));
    }

    @Override
    public void handleServerActionStartMergeRoom(ServerActionStartMergeRoom roomStart) {
        forEach(mProcessManager, process -> process.handleServerActionStartMergeRoom(roomStart));
    }

    @Override
    public void handleServerActionMergeRoom(ServerActionMergeRoom room) {
        forEach(mProcessManager, process -> process.handleServerActionMergeRoom(room));
    }

    @Override
    public void handleClientActionDisableTop() {
        forEach(mProcessManager, process -> process.handleClientActionDisableTop());
    }

    @Override
    public void handleClientActionDisableBottom() {
        forEach(mProcessManager, process -> process.handleClientActionDisableBottom());
    }

    @Override
    public void handleClientActionAbleTop() {
        forEach(mProcessManager, process -> process.handleClientActionAbleTop());
    }

    @Override
    public void handleClientActionAbleBottom() {
        forEach(mProcessManager, process -> process.handleClientActionAbleBottom());
    }

    @Override
    public void handleServerActionAchievementResultServer(AchievementResultServer message) {
        forEach(mProcessManager, process -> process.handleServerActionAchievementResultServer(message));
    }

    @Override
    public void handleServerActionBlackMarket(WereWolfGameBlackMarketInfo blackMarketType) {
        forEach(mProcessManager, process -> process.handleServerActionBlackMarket(blackMarketType));
    }

    @Override
    public boolean handleServerActionUpdateTitle(ServerActionUpdateTitle action) {
        for (WereWolfGameProcess process : mProcessManager) {
            if (process.handleServerActionUpdateTitle(action)) {
                break;
            }
        }
        return false;
    }

    public boolean isWolfRole() {
        // These four roles count as the wolf side.
        return (TextUtils.equals(mSelfRole, "werewolf") ||
                TextUtils.equals(mSelfRole, "werewolf_king") ||
                TextUtils.equals(mSelfRole, "demon") ||
                TextUtils.equals(mSelfRole, "black_werewolf_king"));
    }

    public void addProcessLifeCycle(WereWolfGameProcessLifeCycle cycle) {
        if (cycle != null && !mProcessLifeCycleManager.contains(cycle)) {
            mProcessLifeCycleManager.add(cycle);
        }
    }

    public void removeProcessLeftCycle(WereWolfGameProcessLifeCycle cycle) {
        mProcessLifeCycleManager.remove(cycle);
    }

    public void addService(String serviceName, Dialog dialog) {
        // One dialog per name, so adding under an existing name replaces the earlier dialog.
        mInnerServiceMap.put(serviceName, dialog);
    }

    public void removeService(String serviceName) {
        mInnerServiceMap.remove(serviceName);
    }

    public Dialog getService(String serviceName) {
        return mInnerServiceMap.get(serviceName);
    }

    public void clearService() {
        mInnerServiceMap.clear();
    }

    public ServerActionHighConfig getHighConfig() {
        return mServerActionHighConfig;
    }


    @Override
    public boolean handleServerActionFight(ServerActionFight fight) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleServerActionFight(fight)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAway(ServerActionFightAway away) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleServerActionFightAway(away)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightState(ServerActionFightState state) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleServerActionFightState(state)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleServerActionFightAwayResult(result)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult payload) {
        // Processes run in registration order and the first one returning true consumes the event.
        // An exception in one process is logged and the next one still gets the event. The context
        // itself always returns false, and the handlers below follow the same pattern.
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleJoin(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleAddFriend(String userId, String userName, String userPortrait, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleAddFriend(userId, userName, userPortrait, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleLeave(int position, WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleLeave(position, member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig roomConfig) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpdateConfig(roomConfig)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleExport(String exportType, String exportTitle, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleExport(exportType, exportTitle, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleChat(int position, ServerActionRoomChat content) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleChat(position, content)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleGift(ServerActionChat payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleGift(payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleKickOut(position, member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSpeak(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSpeak(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean handleUnSpeak(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUnSpeak(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handlePrepare(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handlePrepare(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUnPrepare(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUnPrepare(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleLock(List<Integer> positions, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleLock(positions, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleStart(StartResult startResult, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleStart(startResult, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult assginedRoleResult, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleAssginedRole(assginedRoleResult, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleSunSet(int dayIndex, int serverDuration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSunSet(dayIndex, serverDuration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSunUp(int dayIndex, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSunUp(dayIndex, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleDeathInfo(deathInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleVote(int duration, WereWolfGameSurvivorsInfo survivorsInfo, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleVote(duration, survivorsInfo, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo resultInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleVoteResult(resultInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleCheckResult(CheckResult result) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleCheckResult(result)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleSystemMessage(String type, String content, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSystemMessage(type, content, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUnActiveWarning(int duration, JSONObject payload) {
        // Unlike the other handlers this one is not passed on to processes; it shows the dialog
        // itself and returns true.
        final WereWolfHintDialog dialog = new WereWolfHintDialog(mContext, MessageUtils.getString(R.string.dialog_hint),
                MessageUtils.getString(R.string.active_warning_string), null, null, true, true);
        //做按钮处理
        Button left = dialog.getTwoButtonLeft();
        left.setText(MessageUtils.getString(R.string.werewolf_game_leave));
        // Leaving asks the owner to tear down through the bound action with false.
        left.setOnClickListener((view) -> onHintDialogClick(this, dialog, view));

        Button right = dialog.getTwoButtonRight();
        right.setText(MessageUtils.getString(R.string.werewolf_game_continue));
        right.setOnClickListener((view) -> dismissUnActiveWarning(dialog, view));

        // When the countdown runs out, the result is the same as pressing the leave button.
        dialog.setCountDownFinish(() -> handleHintDialog(this, dialog));
        dialog.showDialog(duration);
        return true;
    }

    public static void onHintDialogClick(WereWolfRoomContext context, WereWolfHintDialog dialog, View view) {
        handleHintDialog(context, dialog);
    }

    public static void handleHintDialog(WereWolfRoomContext context, WereWolfHintDialog dialog) {
        if (dialog != null)
            dialog.dismiss();
        if (context.mDestroyFatherAction != null) {
            context.mDestroyFatherAction.func(false);
        }
    }

    public static void dismissUnActiveWarning(WereWolfHintDialog dialog, View view) {
        if (dialog != null)
            dialog.dismiss();
        // Continuing tells the server with a "continue" message.
        RoomSocketEngineHelper.sendEmptyType("continue");
    }

    @Override
    public boolean handleUpdateMaster(int position, boolean isMaster, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpdateMaster(position, isMaster, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleResetMaster(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleResetMaster(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleRejectResetMaster(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleRejectResetMaster(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handlePreAllMessage(String type, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handlePreAllMessage(type, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleWakeToKill(WakeToKillResult result) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleWakeToKill(result)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleKillResult(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleKillResult(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleTakeAway(WereWolfGameSurvivorsInfo survivorsInfo, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleTakeAway(survivorsInfo, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo deathInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleTakeAwayResult(deathInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSheriffResult(int position, int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSheriffResult(position, duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleHandOver(WereWolfGameSurvivorsInfo survivorsInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleHandOver(survivorsInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleHandOverResult(int from, int to, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleHandOverResult(from, to, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleLink(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleLink(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult linkResult) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleLinkResult(linkResult)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleApply(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleApply(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult applyResult) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleApplyResult(applyResult)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleGiveUpApply(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleGiveUpApply(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleCardUseResult(String message, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleCardUseResult(message, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleAppendTime(int position, int appendTime, int leftTime, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleAppendTime(position, appendTime, leftTime, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleProtectResult(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleProtectResult(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleBoom(int position, boolean isWerewolkfKing, int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleBoom(position, isWerewolkfKing, duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo survivorsInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleBoomAway(survivorsInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo deathInfo) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleBoomAwayResult(deathInfo)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSaveResult(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSaveResult(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handlePoisonResult(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handlePoisonResult(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSpeech(int position, int speech_time, boolean isDead, String type, List<Integer> lefts, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSpeech(position, speech_time, isDead, type, lefts, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSpeechDirection(int duration, int left, int right, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSpeechDirection(duration, left, right, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSpeechDirectionResult(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSpeechDirectionResult(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleMuteAll(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleMuteAll(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUnMuteAll(int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUnMuteAll(position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUpdatePassword(String password, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpdatePassword(password, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleRestoreRoom(RestoreResult restoreResult) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleRestoreRoom(restoreResult)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleWolfCanSpeak(int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleWolfCanSpeak(duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleBoomState(boolean canBoom, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleBoomState(canBoom, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSeerCheck(WereWolfGameSurvivorsInfo survivorsInfo, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSeerCheck(survivorsInfo, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleSave(int position, boolean canSave, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleSave(position, canSave, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handlePoison(WereWolfGameSurvivorsInfo survivorsInfo, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handlePoison(survivorsInfo, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleCheckCardResult(String message, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleCheckCardResult(message, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleRobCardResult(String message, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleRobCardResult(message, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleAppendTimeResult(String message, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleAppendTimeResult(message, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleProtect(WereWolfGameSurvivorsInfo survivorsInfo, int position, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleProtect(survivorsInfo, position, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean handleGameOver(GameOverResult gameOverResult) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleGameOver(gameOverResult)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleExchange(WereWolfExchange exchange,JSONObject source) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleExchange(exchange,source)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleExchangeResult(WereWolfExchangeResult exchangeResult,JSONObject source) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleExchangeResult(exchangeResult,source)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo info, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleDemonCheck(info, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleDemonCheckResult(boolean isGood, int duration, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleDemonCheckResult(isGood, duration, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //旁观玩家加入
    @Override
    public boolean handleObserverJoin(WereWolfObserverMember member, ServerMessageEnterResult payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleObserverJoin(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleObserverLeave(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleObserverLeave(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpSeat(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleToObserve(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleUpSeatView(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleUpSeatView(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handleToObserveView(WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameProcess process : mProcessManager) {
            try {
                if (process.handleToObserveView(member, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
