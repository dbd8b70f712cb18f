/*
 * Keeps the client copy of one werewolf room and routes the server's werewolf messages to the
 * views that show it. Each message is queued on mSafeHandler and applied in
 * handleServerMessageEvent to the seat map, observer map, locked seats and own flags. Only then is
 * it forwarded to the registered WereWolfGameBaseView listeners in registration order, between
 * ProcessLifeCycle start and end hooks. Socket, audio and gift events are queued on the same
 * handler. The server counts positions from 0, while map keys and most positions given to
 * listeners count from 1; after destroy, check() throws.
 */
package cybemex.project.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.sytarex.support.JsonParser;

import com.garteria.EventBus;
import com.garteria.Logger;
import com.app.R;
import com.nornedex.GlobalUserState;
import com.mirezo.CollectionUtils;
import com.mirezo.action.ActionCallback;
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
import cybemex.project.common.model.action.ServerActionFight;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionUpdateDisplay;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.tool.JsonUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.game.dialog.WereWolfHintDialog;
import cybemex.project.game.model.WereWolfExchange;
import cybemex.project.game.model.WereWolfExchangeResult;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;
import cybemex.project.game.model.WereWolfKillItem;
import cybemex.project.game.model.WereWolfObserverMember;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSpeechResult;

import org.json.JSONObject;

/**
 * Serves both as the ServerMessageEvent callback (func) and as a WereWolfGameBaseView, so nearly
 * all of its handleX overrides only forward to mProcessManager. In most of those forwards the
 * first listener returning true consumes the call, an exception from one listener is printed and
 * the next one is tried, and the context itself returns false.
 */
public class WereWolfGameContext extends WereWolfGameBaseView implements ActionCallback<ServerMessageEvent>, Destroyable {
    private static final String TAG = "WereWolfGameContext";

    /**
     * Message caps handed out through the three getters below; this class only returns them and
     * never applies them itself.
     */
    private int mWereWolfMessageMaxCount = 300;
    private int mWereWolfPlayerMessageMaxCount = 200;
    private int mWereWolfObserverMessageMaxCount = 100;

    /**
     * Server messages in func, socket, audio and gift events via post(), and the gift result
     * callbacks are all queued here rather than run on the caller of the event bus.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /**
     * Set once by destroy; after that check() throws, and a repeated destroy only unsubscribes
     * from the event bus again.
     */
    private boolean isDestroy = false;

    private ViewGroup mGameRootView;
    private Context mContext;
    private Activity mActivity;
    private EnterRoomResult mEnterRoomResult;

    /***
     * room info
     */
    private String mGameType = "";
    /**
     * Room id and password start from the enter result. The password is later overwritten by
     * update_config and change_password, and both values by restore_room. Each password change is
     * also pushed to CurrentRoomHolder and GlobalUserState through updateRoomPassword.
     */
    private String mRoomId = "";
    private String mPassword = "";

    // 语音服务器 && 游戏服务器的断线状态
    private boolean mAudioDisconnect = true;
    /**
     * mAudioDisconnect above starts true and clears only on an audio connect event (action 1).
     * This socket flag starts false, is set by a werewolf socket disconnect (action 1) and is
     * cleared again on connect (action 2).
     */
    private boolean mSocketDisconnect = false;

    // 房间基本信息
    private EnterRoomResult.RoomConfig mRoomConfig;
    /**
     * Recomputed on update_master and on restore_room by comparing the master seat or the matching
     * server entry with the own one; each member keeps the same fact in isRoomMaster.
     */
    private boolean isRoomOwner = false;    // 玩家是否是房主
    private boolean isGaming = false;       // 房间的游戏状态
    /**
     * True from sunset until sunup, and on restore taken from day_info.is_night. While true, gift
     * and card send events are answered with a toast instead of a request.
     */
    private boolean isSunSet = false;       // 游戏阶段
    /**
     * Set by any death message naming the own seat, by boom on the own seat and by the restore
     * death lists. Cleared on start, on game_over, and on restore when no game is running.
     */
    private boolean isDead = false;         // 玩家是死亡还是活着
    /**
     * Set and cleared by prepare and unprepare on the own seat, cleared on start, and taken from
     * the own server entry on restore.
     */
    private boolean isPrepare = false;      // 玩家是否准备
    private boolean isCanCutSpeak = true;   // 玩家发言能否打断
    private boolean isObserver = false;     // 该玩家是否是旁观者
    /**
     * 1-based key of the own entry: a seat in mRoomMembers while playing, or a key in
     * mRoomObserverMembers while observing. It stays -1 only until initEnterData adds 1 to the
     * server position.
     */
    private int mPersonalPosition = -1;
    /**
     * 1-based seat of the current speaker, or -1. It is set by speech and restore, and reset to -1
     * on start, sunset, vote, boom and game_over.
     */
    private int mCurSpeechPosition = -1;    //当前发言的位置
    private WereWolfBackGroundMusicManager mBackGroundMusicManager;

    // 当前房间信息
    private String mCurCallTitle = "";
    private String mCurCallType = "";
    /**
     * Empty until assigned_role or a restore with game_info, and emptied again on start and
     * game_over. isWolfRole and the own member's memberRole are derived from it.
     */
    private String mSelfRole = "";       // 当前角色

    /**
     * Null until the first high_config message arrives; getHighConfig returns whatever was stored
     * last.
     */
    private ServerActionHighConfig mServerActionHighConfig;

    // 游戏中用户的站位
    private SparseArray<WereWolfGameMember> mRoomMembers = new SparseArray<>();
    /**
     * Both maps are keyed by 1-based position, and SparseArray keeps its keys sorted, so every
     * traversal runs from low to high position. getGameMember returns null for keys above
     * MAX_POSITIONS, while observer lookups accept any key.
     */
    private SparseArray<WereWolfObserverMember> mRoomObserverMembers = new SparseArray<>();
    /**
     * Locked seats as 0-based indexes, exactly as the server sends them, so seat key 5 is locked
     * when the list holds 4. Enter, lock and restore replace the whole list object rather than
     * merging into it.
     */
    private List<Integer> mRoomLockedPosition = new ArrayList<>();

    // 游戏中方法的listener
    private List<WereWolfGameBaseView> mProcessManager = new ArrayList<>(0);
    /**
     * Hooks around each server message. onProcessStart runs before the state update, onProcessEnd
     * after the listeners, and onProcessError when the update or the dispatch throws. The first
     * hook returning true stops the remaining hooks of that phase.
     */
    private List<ProcessLifeCycle> mProcessLifeCycleManager = new ArrayList<>(0);
    /**
     * These observers hear own observer-channel and gaming-state changes. They are notified
     * through post(), so their callbacks are queued behind the message being handled.
     */
    private List<GameStateListener> mWolfGameSelfStateObservers = new ArrayList<>(0);
    /**
     * Named timed dialogs kept for the views: put, get and remove by name. Adding under an
     * existing name replaces the old dialog, and destroy drops them all through clearService.
     */
    private Map<String, TimedDialog> mInnerServiceMap = new HashMap<>();
    /**
     * Called with false when the own player is kicked out, or leaves or times out of the
     * inactivity dialog; destroy sets it back to null.
     */
    private ActionCallback<Boolean> mDestroyFatherAction = null;
    /**
     * Handed to EffectManager on high_config. When the whitelist refresh finishes, it posts
     * onWereWolfManifestRefreshDone, which reaches every registered listener.
     */
    private Runnable mWhenManifestRefresh = () -> post(() -> onWereWolfManifestRefreshDone());

    // 游戏中的一些常量
    private static final int MAX_POSITIONS = 12;

    /**
     * Tells each self-state observer whether the own player now uses the observer channel. True is
     * sent for a dead player who is not speaking, and false at game over.
     */
    private void notifyIntoObserverChannel(boolean state) {
        post(() -> CollectionUtils.forEach(mWolfGameSelfStateObservers, listener -> listener.onSelfIntoObserverChannel(state)));
    }

    /**
     * Sends the gaming state to each self-state observer. When the game stops, each observer also
     * gets onSelfIntoObserverChannel(false), so a player listening as dead leaves that channel,
     * including after a reconnect.
     */
    private void notifyGamingStateUpdate(boolean state) {
        post(() -> CollectionUtils.forEach(mWolfGameSelfStateObservers, listener -> {
            listener.onGamingStateUpdate(state);
            //如果断线重连后玩家坐台的状态也需要注销断线监听的逻辑事件
            if (!state) {
                listener.onSelfIntoObserverChannel(false);
            }
        }));
    }

    /**
     * Only stores the flag; unlike setGaming it notifies nobody, so the message handlers send the
     * observer-channel changes for the dead separately.
     */
    private void setDead(boolean state) {
        this.isDead = state;
    }

    /**
     * Stores the flag and notifies observers on every call, even when the value is unchanged;
     * restore_room calls it with the server value.
     */
    private void setGaming(boolean state) {
        this.isGaming = state;
        notifyGamingStateUpdate(state);
    }

    /**
     * Only stores the flag; seat moves and restore call it to keep it in step with
     * mPersonalPosition.
     */
    private void setObserver(boolean state) {
        this.isObserver = state;
    }

    /**
     * Reads the enter result, then subscribes to the event bus and creates the music manager.
     * mRoomConfig is read before the guarded block, so a missing room or config throws from the
     * constructor. A failure inside initEnterData is printed and leaves the later fields at their
     * defaults.
     */
    public WereWolfGameContext(Activity activity, ViewGroup root, EnterRoomResult enterRoomResult) {
        this.mContext = activity;
        this.mActivity = activity;
        this.mEnterRoomResult = enterRoomResult;
        this.mRoomConfig = this.mEnterRoomResult.room.config;
        this.mGameRootView = root;

        try {
            initEnterData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListener();
        this.mBackGroundMusicManager = new WereWolfBackGroundMusicManager(this);
    }

    /**
     * Copies the enter result into the fields and both maps. Each 0-based user key becomes key+1:
     * a user under key 0 lands on seat 1, and mPersonalPosition = position+1 matches it for the
     * own entry.
     */
    private void initEnterData() {
        mGameType = mEnterRoomResult.room.config.type;
        mRoomId = mEnterRoomResult.room.room_id;
        mPassword = mEnterRoomResult.room.password;
        updateRoomPassword(mPassword);
        mPersonalPosition = mEnterRoomResult.position + 1;
        isCanCutSpeak = mEnterRoomResult.room.config.can_cut_speaker;
        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : mEnterRoomResult.room.users.entrySet()) {
            int position = entry.getKey() + 1;
            EnterRoomResult.EnterRoomUserItem item = entry.getValue();
            // Room ownership is read only from the entry on the own seat, so an observer gets no
            // owner flag here.
            if (position == mPersonalPosition) {
                isRoomOwner = item.is_master;
            }
            mRoomMembers.put(position, WereWolfGameMember.FromEnterRoomResult(item));
        }
        // Guarded on its own, so a missing observers map is only printed, and the title, export
        // type, locks and observer flag below are still read.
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
        // Decides whether mPersonalPosition names an observer key rather than a seat.
        isObserver = mEnterRoomResult.is_observer;
    }

    private void initListener() {
        // Server messages go to func on this object; the subscription is registered with this as
        // owner, the same object destroy passes to EventBus.unsubscribe.
        EventBus.subscribe(this, ServerMessageEvent.class).action(this).register();
        initAudioSocketListener();
        initGameSocketListener();
        initSocketSendGiftListener();
    }

    /**
     * Tracks the game socket. Only events whose intent is "werewolf" pass the filter, and their
     * handling is posted to mSafeHandler.
     */
    private void initGameSocketListener() {
        EventBus.subscribe(this, SocketEvent.SocketConnectStateEvent.class)
                .filter(event -> TextUtils.equals(event.getIntent(), "werewolf"))
                .action(event -> post(() -> {
                    // Action 1 is a disconnect and 2 a connect on this socket, and any other code
                    // is ignored; the audio listener below uses 0 and 1 instead.
                    switch (event.getAction()) {
                        case 1: {
                            Logger.debug(TAG, "SOCKET_DISCONNECT");
                            mSocketDisconnect = true;
                            // A disconnect posts SpeakViewEvent(1), the same event sent at game
                            // start, before the views are told.
                            EventBus.post(new ViewEvent.SpeakViewEvent(1));
                            // Views are asked in registration order, and the first one that
                            // returns true stops the rest.
                            for (WereWolfGameBaseView process : mProcessManager) {
                                if (process.handleGameSocketDisconnect()) {
                                    break;
                                }
                            }
                        }
                        break;
                        case 2: {
                            Logger.debug(TAG, "SOCKET_CONNECT");
                            mSocketDisconnect = false;
                            for (WereWolfGameBaseView process : mProcessManager) {
                                if (process.handleGameSocketConnect()) {
                                    break;
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }))
                .register();
    }

    /**
     * Tracks the audio server with action 0 for disconnect and 1 for connect. It mirrors the game
     * socket handling but sets mAudioDisconnect.
     */
    private void initAudioSocketListener() {
        EventBus.subscribe(this, ServerEvent.AudioServerEvent.class)
                .action(event -> post(() -> {
                    switch (event.getAction()) {
                        case 0: {
                            mAudioDisconnect = true;
                            EventBus.post(new ViewEvent.SpeakViewEvent(1));
                            for (WereWolfGameBaseView process : mProcessManager) {
                                if (process.handleAudioSocketDisConnect()) {
                                    break;
                                }
                            }
                        }
                        break;
                        case 1: {
                            mAudioDisconnect = false;
                            for (WereWolfGameBaseView process : mProcessManager) {
                                if (process.handleAudioSocketConnect()) {
                                    break;
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }))
                .register();
    }

    /**
     * Turns gift and card requests from the views into socket sends. Each request is checked
     * against isSunSet when its posted runnable runs, not when the event was raised.
     */
    private void initSocketSendGiftListener() {
        EventBus.subscribe(this, SocketEvent.SocketSendGiftEvent.class)
                .action(event -> post(() -> {
                    if (isSunSet) {
                        RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
                    } else {
                        // Success and failure results are posted back through mSafeHandler. Either
                        // callback may be absent, and then that result is dropped.
                        RoomSocketEngineHelper.SendGiftMessage(event.getPeer_id(), event.getGift_type(),
                                result -> mSafeHandler.postSafely(() -> {
                                    if (event.getSuccessCallBack() != null) {
                                        event.getSuccessCallBack().func(result);
                                    }
                                }),
                                result -> mSafeHandler.postSafely(() -> {
                                    if (event.getFailedCallBack() != null) {
                                        event.getFailedCallBack().func(result);
                                    }
                                }));
                    }
                }))
                .register();
        // Same flow for cards: refused at night, otherwise sent through SendCardMessage with the
        // same optional callbacks.
        EventBus.subscribe(this, SocketEvent.SocketSendCardEvent.class)
                .action(event -> post(() -> {
                    if (isSunSet) {
                        RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
                    } else {
                        RoomSocketEngineHelper.SendCardMessage(event.getPeer_id(), event.getGift_type(),
                                result -> mSafeHandler.postSafely(() -> {
                                    if (event.getSuccessCallBack() != null) {
                                        event.getSuccessCallBack().func(result);
                                    }
                                }),
                                result -> mSafeHandler.postSafely(() -> {
                                    if (event.getFailedCallBack() != null) {
                                        event.getFailedCallBack().func(result);
                                    }
                                }));
                    }
                }))
                .register();
    }

    /**
     * Runs the start hooks in order until one returns true. An exception from a hook is printed
     * and ends this phase without reaching processError.
     */
    private void processStart(String type, JSONObject payload) {
        try {
            for (ProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessStart(type, payload)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after handleServerMessageEvent returned normally; a message that throws skips its
     * end hooks and goes to processError instead.
     */
    private void processEnd(String type, JSONObject payload) {
        try {
            for (ProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessEnd(type, payload)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the exception from a failed message to the hooks in order until one returns true; an
     * exception thrown by a hook here is only printed.
     */
    private void processError(Exception error) {
        try {
            for (ProcessLifeCycle cycle : mProcessLifeCycleManager) {
                if (cycle.onProcessError(error)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining while alive. After destroy it throws IllegalArgumentException, so
     * callers fail at once instead of working on cleared maps.
     */
    public WereWolfGameContext check() {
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

    public View getGameRootView() {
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

    /**
     * Delayed work from views goes through the same handler as server messages. remove() cancels
     * by identity, so a caller must keep the exact Runnable instance it posted.
     */
    public void post(Runnable action, long delay) {
        mSafeHandler.postDelaySafely(action, delay);
    }

    public void remove(Runnable action) {
        mSafeHandler.removeCallbacks(action);
    }

    /**
     * A zero delay still queues the action instead of running it inline, which is why observer
     * notifications arrive after the current message.
     */
    public void post(Runnable action) {
        post(action, 0);
    }

    /**
     * Has no duplicate check, unlike registerProcessListener: adding the same observer twice makes
     * it hear each change twice.
     */
    public void addSelfStateObserver(GameStateListener state) {
        mWolfGameSelfStateObservers.add(state);
    }

    public void removeSelfStateObserver(GameStateListener state) {
        mWolfGameSelfStateObservers.remove(state);
    }

    /**
     * Ignores null and duplicates. Registration order is dispatch order, so a view registered
     * earlier can consume a message before later ones see it.
     */
    public void registerProcessListener(WereWolfGameBaseView listener) {
        if (listener != null) {
            if (!mProcessManager.contains(listener)) {
                mProcessManager.add(listener);
            }
        }
    }

    /**
     * Removes the listener if present; null and unknown listeners are ignored.
     */
    public void unRegisterProcessListener(WereWolfGameBaseView listener) {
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
        this.isCanCutSpeak = canCutSpeak;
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

    /**
     * Compares against the 1-based own key, which is an observer key while isObserver is true.
     */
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
    public void travelRoomMembers(ActionCallback<WereWolfGameMember> action) {
        travelSparseArray(mRoomMembers, action);
    }

    public void travelRoomObserverMembers(ActionCallback<WereWolfObserverMember> action) {
        travelSparseArray(mRoomObserverMembers, action);
    }

    /**
     * Visits the entries by index in ascending key order and skips null values; a null map or a
     * null action does nothing. The size is read once, before the walk starts.
     */
    public <T> void travelSparseArray(SparseArray<T> sparseArray, ActionCallback<T> action) {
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

    /**
     * Seat keys run from 1 to MAX_POSITIONS, and any larger key counts as over; keys of 0 or below
     * are not checked here.
     */
    public boolean isOverMaxPosition(int position) {
        return position > MAX_POSITIONS;
    }

    /**
     * Returns null for keys above 12 without touching the map, and for empty seats through
     * SparseArray.get.
     */
    public WereWolfGameMember getGameMember(int position) {
        return isOverMaxPosition(position) ? null : mRoomMembers.get(position);
    }

    /**
     * No range check here, because observer keys are not bounded by the seat count.
     */
    public WereWolfObserverMember getObserverMember(int position) {
        return mRoomObserverMembers.get(position);
    }

    /**
     * @param memberId
     * @return 获取旁观者信息
     */
    public WereWolfObserverMember getObserverMember(String memberId) {
        // Searches the observer map linearly by member id and returns the first match in ascending
        // key order, or null for an empty map or no match. up_seat uses it because the server
        // names the user, not the observer key.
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

    /**
     * This callback is what closes the room screen. destroy clears it, so a kick-out or inactivity
     * timeout after destroy does nothing through it.
     */
    public void bindDestroyFatherAction(ActionCallback<Boolean> action) {
        this.mDestroyFatherAction = action;
    }

    /**
     * Takes a 1-based seat and checks the 0-based lock list: seat 3 is locked when the list holds
     * 2.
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

    /**
     * Counts occupied seats only, since empty seats have no entry in mRoomMembers.
     */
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

    /**
     * Sorts the stored list in place and returns that same list, so a caller who changes it
     * changes the context's locks.
     */
    public List<Integer> getLockPositions() {
        Collections.sort(mRoomLockedPosition);
        return mRoomLockedPosition;
    }

    /**
     * Free seats are those neither locked nor taken: with 2 locked and 7 seated this gives 12 - 2
     * - 7 = 3.
     */
    public int getUnLockPositionsSize() {
        return MAX_POSITIONS - getLockPositionsSize() - getSitedPositionsSize();
    }

    /**
     * Builds the list 1..12, removes each locked seat after turning its 0-based index into a seat,
     * then removes each occupied seat. Example: locks [0, 4] with members on 2 and 3 leave 4, 6,
     * 7, 8, 9, 10, 11, 12.
     */
    public List<Integer> getUnLockPosition() {
        List<Integer> leftPositions = new ArrayList<>();
        for (int i = 1; i <= MAX_POSITIONS; i++) {
            leftPositions.add(i);
        }
        for (Integer position : mRoomLockedPosition) {
            // Boxing the value makes List.remove resolve to remove(Object) and delete that seat
            // number; a plain int would call remove(int) and delete by index instead.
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

    /**
     * Returns the 1-based seat of the seated member with this id, or -1 for an empty id or no
     * match; observers are not searched. If two seats held the same id, the higher key wins
     * because the walk runs upward.
     */
    public int getPositionByUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // A one-element array lets the lambda write the result, since locals captured by a
            // lambda must be effectively final.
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

    /**
     * A new list in ascending seat order, holding the live member objects from the map rather than
     * copies.
     */
    public List<WereWolfGameMember> getAllGameMember() {
        List<WereWolfGameMember> allMember = new ArrayList<>(0);
        travelRoomMembers((member) -> {
            allMember.add(member);
        });
        return allMember;
    }

    /**
     * The 1-based numbers of all occupied seats, in ascending order.
     */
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
     * Builds unselected kill entries for members whose 1-based seat is in closePosition.
     * getWolfKillMember below expects 0-based indexes instead: with seat 4 occupied, [4] matches
     * here and [3] matches there.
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
     * Same entries as above, but closePosition holds 0-based server indexes, so memberPosition - 1
     * is compared.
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
        // Builds entries for the magician from 0-based closePositions; a null or empty list gives
        // an empty result. Members also listed in the 0-based lovers get lastProtectPosition set
        // to their own 1-based seat, and the others keep -1. lovers is read for every matching
        // member, so it must not be null when any seat matches.
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        if (closePositions == null || closePositions.size() == 0) {
            return selectMember;
        }
        travelRoomMembers((member) -> {
            if (closePositions.contains(member.memberPosition - 1)) {
                WereWolfSelectMember wolfSelectMember = gameMemberTurnIntoSelectMember(member);
                //魔术师
                if (lovers.contains(member.memberPosition - 1)) {
                    wolfSelectMember.lastProtectPosition = member.memberPosition;
                }
                selectMember.add(wolfSelectMember);
            }
        });
        return selectMember;
    }

    /**
     * 填充守人
     *
     * @param closePosition 不关闭的位置
     * @return
     */
    public List<WereWolfSelectMember> getSelectMemberForProtector(List<Integer> closePosition, int lastPosition) {
        // Entries for members whose 0-based index is in closePosition. Each one carries the same
        // lastPosition, so the protector view can mark the seat guarded last time.
        List<WereWolfSelectMember> selectMember = new ArrayList<>(0);
        int size = mRoomMembers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = mRoomMembers.keyAt(i);
            WereWolfGameMember member = mRoomMembers.get(keyAt);
            if (member != null) {
                for (int position : closePosition) {

                    // Index 0 from the server matches seat 1. The break stops at the first match,
                    // so a repeated index still adds only one entry.
                    if ((position + 1) == member.memberPosition) {
                        selectMember.add(gameMemberTurnIntoSelectMember(member, lastPosition));
                        break;
                    }

                }
            }
        }
        return selectMember;
    }

    /**
     * Entries for every occupied seat, each with lastProtectPosition -1.
     */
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
                // The own seat is never offered here, even when its index is in closePosition.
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

    /**
     * closePosition holds 0-based indexes, and the result follows seat order, not list order.
     */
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

    /**
     * Looks up the 1-based seat directly, without the MAX_POSITIONS guard of getGameMember, and
     * returns null for an empty seat.
     */
    public WereWolfSelectMember getSelectMember(int position) {
        WereWolfGameMember member = mRoomMembers.get(position);
        return member != null ? gameMemberTurnIntoSelectMember(member) : null;
    }

    /**
     * lastProtectPosition -1 marks that no earlier protection applies.
     */
    private WereWolfSelectMember gameMemberTurnIntoSelectMember(WereWolfGameMember member) {
        return gameMemberTurnIntoSelectMember(member, -1);
    }

    /**
     * Each entry starts unselected and carries the own 1-based seat in myselfPosition, so a view
     * can tell the player's own entry apart. Lover and sheriff flags are copied as they stand at
     * the time of the call.
     */
    private WereWolfSelectMember gameMemberTurnIntoSelectMember(WereWolfGameMember member, int lastPosition) {
        WereWolfSelectMember select = new WereWolfSelectMember();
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

    /**
     * Unsubscribes on every call but frees the rest only the first time. The music manager is
     * destroyed before the maps are cleared, and the handler is released before the view, context
     * and activity references are dropped.
     */
    @Override
    public void destroy() {
        EventBus.unsubscribe(this);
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
        // put replaces any observer already under that key, and no range check applies to observer
        // keys.
        mRoomObserverMembers.put(key, member);
        Log.i(TAG, "addRoomObserverMembers: after add size is " + mRoomObserverMembers.size());
    }

    /**
     * put overwrites any member already on that seat key.
     */
    private void addRoomMembers(int key, WereWolfGameMember member) {
        mRoomMembers.put(key, member);
        Log.i(TAG, "addRoomMembers: after add size is " + mRoomMembers.size());
    }

    //从坐台上移除
    private WereWolfObserverMember removeObserverMember(int key) {
        // Returns the removed observer, or null when the key was empty, in which case the map
        // stays unchanged.
        WereWolfObserverMember remove = mRoomObserverMembers.get(key);
        mRoomObserverMembers.remove(key);
        return remove;
    }

    /**
     * Returns the member that held the seat, or null. Callers pass that value to the listeners, so
     * a leave for an empty seat still reaches them with a null member.
     */
    private WereWolfGameMember removeRoomMembers(int key) {
        WereWolfGameMember remove = mRoomMembers.get(key);
        mRoomMembers.remove(key);
        Log.i(TAG, "removeRoomMembers: after remove size is " + mRoomMembers.size());
        return remove;
    }

    /**
     * A null or empty password is stored as an empty string, so neither holder receives null. A
     * failure in either store is printed and not rethrown.
     */
    private void updateRoomPassword(String password) {
        try {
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
        // Queues the message on mSafeHandler and ignores events that are not werewolf messages. A
        // message runs as start hooks, state update with dispatch, end hooks, then a timing log.
        // An exception thrown by the update or the dispatch skips the rest and goes to
        // processError.
        mSafeHandler.postSafely(() -> {
            try {
                if (serverMessageEvent.isWereWolf()) {
                    final String type = serverMessageEvent.type;
                    final JSONObject payload = serverMessageEvent.payload;
                    final long startTime = System.currentTimeMillis();
                    processStart(type, payload);
                    handleServerMessageEvent(serverMessageEvent);
                    processEnd(type, payload);
                    Log.i(TAG, "func: handle " + type + " message. cost " + (System.currentTimeMillis() - startTime) + " ms");
                }
            } catch (Exception e) {
                e.printStackTrace();
                processError(e);
            }
        });
    }

    /**
     * Applies each message to local state first and only then dispatches it, so listeners see the
     * maps and flags already updated: a leave listener finds the seat empty, and a start listener
     * sees isGaming true. Payload positions are 0-based and get +1 before use. Unknown types fall
     * through the switch and change nothing.
     */
    private void handleServerMessageEvent(ServerMessageEvent serverMessageEvent) {
        final String type = serverMessageEvent.type;
        final JSONObject payload = serverMessageEvent.payload;
        switch (type) {
            case "join": {
                // The user entry is parsed out of the payload, turned into a member and stored
                // under its own memberPosition before the join is dispatched.
                EnterRoomResult.EnterRoomUserItem enterRoomResult = JsonParser.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class).user;
                WereWolfGameMember newMember = WereWolfGameMember.FromEnterRoomResult(enterRoomResult);
                //绑定房间关系，记录房间玩家人数
                addRoomMembers(newMember.memberPosition, newMember);
                handleJoin(newMember, payload);
            }
            break;
            case "observer_join": {
                // Observers are stored under their own memberPosition in the observer map and
                // never in the seat map.
                EnterRoomResult.EnterRoomUserItem enterRoomResult = JsonParser.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class).user;
                //绑定房间关系，记录房间旁观者人数
                WereWolfObserverMember newMember = WereWolfObserverMember.TurnIntoWereWolfObserverMember(enterRoomResult);
                addRoomObserverMembers(newMember.memberPosition, newMember);
                handleObserverJoin(newMember, payload);
            }
            break;

            case "observer_leave": {
                // The 0-based position becomes observer key +1, and a missing observer reaches the
                // listeners as null.
                int observerPosition = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfObserverMember member = removeObserverMember(observerPosition + 1);
                handleObserverLeave(member, payload);
            }
            break;

            case "update_config": {
                // The whole room config is replaced, and the password and the interrupt rule are
                // read from it. A payload without config is ignored, and no listener is told.
                if (payload.has("config")) {
                    JSONObject configObject = payload.optJSONObject("config");
                    mRoomConfig = JsonParser.getGson().fromJson(configObject.toString(), EnterRoomResult.RoomConfig.class);
                    mPassword = mRoomConfig.room_info.password;
                    isCanCutSpeak = mRoomConfig.can_cut_speaker;
                    updateRoomPassword(mPassword);
                    handleUpdateConfig(mRoomConfig);
                }
            }
            break;

            case "add_friend": {
                // Passed on as plain strings; missing fields arrive as empty strings from
                // optString.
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
                    // The new 0-based list replaces the old one as a whole, and the listeners get
                    // the same list object.
                    mRoomLockedPosition = lockResult.locked_positions;
                    handleLock(lockResult.locked_positions, payload);
                }
            }
            break;

            case "leave": {
                // Removes the seat at index+1 and passes the removed member, possibly null, along
                // with the 1-based seat.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfGameMember member = removeRoomMembers(position + 1);
                handleLeave(position + 1, member, payload);
            }
            break;

            case "request_reset_master": {
                // Only the duration is extracted; the listeners decide what to show.
                handleResetMaster(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "reject_reset_master": {
                handleRejectResetMaster(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "change_password": {
                // Stored locally and in both global holders before the listeners hear of it.
                String password = payload.optString("password");
                mPassword = password;
                updateRoomPassword(mPassword);
                handleUpdatePassword(mPassword, payload);
            }
            break;

            case "chat": {
                // A chat with a gift object is reported as a gift between the 0-based from and to
                // indexes shifted by one; from 0 to 3 becomes seats 1 and 4. Otherwise it is a
                // plain chat from the sender's seat.
                JSONObject giftObject = payload.optJSONObject("gift");
                String message = payload.optString("message");
                int chatPosition = RoomSocketEngineHelper.getPositionFromJSON(payload);
                if (giftObject != null) {
                    int fromPosition = giftObject.optInt("from");
                    int toPosition = giftObject.optInt("to");
                    handleGift(giftObject.optString("type"), message, fromPosition + 1, toPosition + 1, payload);
                } else {
                    handleChat(chatPosition + 1, message, payload);
                }
            }
            break;

            case "wake_to_kill": {
                // Parsed and passed on unchanged; no local state depends on it.
                WakeToKillResult killResult = JsonParser.getGson().fromJson(payload.toString(), WakeToKillResult.class);
                handleWakeToKill(killResult);
            }
            break;

            case "system_msg": {
                final String roomSystemType = payload.has("type") ? payload.optString("type") : "";
                final String content = payload.optString("content");
                handleSystemMessage(roomSystemType, content, payload);
            }
            break;

            case "export": {
                // Stores the new call title and type so the getters return them, then dispatches.
                mCurCallTitle = payload.optString("title");
                mCurCallType = payload.optString("type");
                handleExport(mCurCallType, mCurCallTitle, payload);
            }
            break;

            case "unactive_warning": {
                // This call reaches the class's own handleUnActiveWarning, which shows the dialog
                // itself instead of asking the views.
                handleUnActiveWarning(RoomSocketEngineHelper.getOptDurTime(payload), payload);
            }
            break;

            case "kick_out": {
                // The seated member at this key is removed when present, otherwise the observer
                // entry under the same key, which may be absent.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                WereWolfGameMember seatedMember = removeRoomMembers(position + 1);
                WereWolfGameMember gameMember = seatedMember != null ? seatedMember : WereWolfGameMember.ObserverMemberTurnIntoGameMember(removeObserverMember(position + 1));
                // The own player is kicked only when the key is theirs and the map it was found in
                // matches their role. That means seated at key 3 with isObserver false and a seat
                // entry removed, or observing at key 3 with no seat entry. A player seated at 3
                // and an observer under key 3 are different people, and this check tells them
                // apart.
                if (position + 1 == mPersonalPosition && isObserver == (seatedMember == null)) {
                    Toast.makeText(mContext, R.string.you_have_been_kick_out, Toast.LENGTH_LONG).show();
                    if (mDestroyFatherAction != null) {
                        mDestroyFatherAction.func(false);
                    }
                }
                // Listeners still get the kick-out after the own screen was asked to close, with
                // the member taken from whichever map held it.
                handleKickOut(position + 1, gameMember, payload);
            }
            break;

            case "speak": {
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                // getGameMember is called again for the write, and both calls return the same
                // entry. Seats above 12 or empty are skipped but still dispatched.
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
                // The own ready flag and the seat's flag are kept separately, and both are updated
                // before dispatch.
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
                // Every seated member's master flag is rewritten so that only the new master's
                // seat holds true; a position with no seated member clears them all.
                travelRoomMembers((member) -> {
                    WereWolfGameMember target = getGameMember(member.memberPosition);
                    if (target != null) {
                        if ((position + 1) == target.memberPosition) {
                            target.isRoomMaster = true;
                        } else {
                            target.isRoomMaster = false;
                        }
                    }
                });
                if ((position + 1) == mPersonalPosition) {
                    isRoomOwner = true;
                } else {
                    isRoomOwner = false;
                }
                handleUpdateMaster(position + 1, payload);
            }
            break;

            case "start": {
                // Resets the per-game state before anything else: own role, speaker, readiness,
                // death, and each member's game data. setGaming(true) also notifies the self-state
                // observers through post().
                mSelfRole = "";
                mCurSpeechPosition = -1;
                setGaming(true);
                isPrepare = false;
                setDead(false);
                travelRoomMembers((member) -> {
                    member.clearWhenGameOver();
                });
                final StartResult startResult = JsonParser.getGson().fromJson(payload.toString(), StartResult.class);
                // The music manager hears the start before the views.
                mBackGroundMusicManager.handleStart(startResult);
                handleStart(startResult, payload);
                // Sent after the views, the same SpeakViewEvent(1) that a socket or audio
                // disconnect sends.
                EventBus.post(new ViewEvent.SpeakViewEvent(1));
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
                // teammate_roles maps 0-based indexes to role names, which are written into the
                // seated members; empty or over-range seats are skipped.
                if (roleResult.teammate_roles != null && roleResult.teammate_roles.size() > 0) {
                    CollectionUtils.forEachEntry(roleResult.teammate_roles, (position, role) -> {
                        final WereWolfGameMember member = getGameMember(position + 1);
                        if (member != null) {
                            member.memberRole = role;
                        }
                    });
                }
                // The own member is written without a null check, so this message expects the own
                // player to be seated. Otherwise the exception ends the message in processError
                // before the views hear of it.
                mSelfRole = roleResult.role;
                WereWolfGameMember member = getGameMember(mPersonalPosition);
                member.memberRole = mSelfRole;
                mBackGroundMusicManager.handleAssignedRole();
                handleAssginedRole(roleResult, payload);
            }
            break;

            case "sunset": {
                // Night begins: gifts are refused from now on, and no one counts as speaking.
                isSunSet = true;
                mCurSpeechPosition = -1;
                final int dayIndex = payload.optInt("day_index");
                final int duration_in_seconds = RoomSocketEngineHelper.getOptDurTime(payload);
                mBackGroundMusicManager.handleSunSet();
                handleSunSet(dayIndex, duration_in_seconds, payload);
                orbitEngineAble(false);
                // A dead player is moved to the observer channel at each nightfall.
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
                // last_protected is a 0-based index and becomes a seat; when it is absent the view
                // gets -1.
                final int lastPosition = payload.has("last_protected") ? payload.optInt("last_protected") + 1 : -1;
                handleProtect(survivorsInfo, lastPosition, payload);
            }
            break;

            case "save": {
                // Both fields are forwarded without touching local state.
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
                // Day begins and gifts are allowed again; the speaking seat is not reset here, as
                // it is at sunset.
                isSunSet = false;
                final int dayIndex = payload.optInt("day_index");
                mBackGroundMusicManager.handleSunUp();
                handleSunUp(dayIndex, payload);
                orbitEngineAble(true);
            }
            break;


            case "death_info": {
                // Each entry names a 0-based killed index and the role to reveal: killed 4 marks
                // seat 5 dead and sets its memberRole. The own death flag is set when that seat is
                // the own one. A null or empty list still dispatches.
                DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    CollectionUtils.forEach(deathInfo.death_info, (info) -> {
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
                // Vote results come in two kinds. "death" applies the same marking as death_info.
                // For "apply", positions lists 0-based seats: with need_pk they become the hand-up
                // seats, otherwise the sheriff seats, and every other member's flag is cleared.
                // Example: positions [1, 6] without need_pk make seats 2 and 7 sheriff and clear
                // all others. An empty or null list changes no flags.
                final VoteResultInfo resultInfo = JsonParser.getGson().fromJson(payload.toString(), VoteResultInfo.class);
                if (TextUtils.equals(resultInfo.type, "death")) {
                    if (resultInfo != null && resultInfo.death_info != null && resultInfo.death_info.size() > 0) {
                        CollectionUtils.forEach(resultInfo.death_info, (info) -> {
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
                // The position is shifted to 1-based inside the parsed object itself, so listeners
                // read a seat number.
                CheckResult result = JsonParser.getGson().fromJson(payload.toString(), CheckResult.class);
                if (result != null) {
                    result.position = result.position + 1;
                }
                handleCheckResult(result);
            }
            break;

            case "kill_result": {
                // Forwarded as a 1-based seat; no member changes locally.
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
                // An entry with dead true marks the killed seat dead. With dead false, real_dead
                // names who actually died, -1 meaning nobody: killed 2 with real_dead 5 marks seat
                // 6 dead and leaves seat 3 alive. Either way the killed seat's role is revealed.
                final DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    CollectionUtils.forEach(deathInfo.death_info, (info) -> {
                        final int realPosition = info.killed + 1;
                        if (realPosition == mPersonalPosition) {
                            if (info.dead) {
                                setDead(true);
                            } else {
                                // The own flag is touched only when the killed seat is the own
                                // one: either dead is true, or real_dead also points back to the
                                // own seat.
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
                                // realMember is written without a null check, so real_dead must
                                // name an occupied seat within 1..12.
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
                // Without a position key the seat stays -1 and no member changes. With one, the
                // new sheriff also loses its hand-up flag; that member is written without a null
                // check, so the seat must be occupied.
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
                // from and to are 0-based and optional. Each one present moves the sheriff flag,
                // and an absent one reaches the listeners as -1.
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
                // link carries only a countdown; the lover marks arrive later with link_result.
                if (mBackGroundMusicManager != null) {
                    mBackGroundMusicManager.handleLink();
                }
                handleLink(left_time, payload);
            }
            break;

            case "link_result": {
                // Without a lovers key the listeners receive null. lovers maps 0-based seats to
                // whether that lover is a werewolf; werewolf lovers get their role revealed as
                // werewolf, and the others keep theirs.
                LinkResult linkResult = null;
                if (payload.has("lovers")) {
                    linkResult = JsonParser.getGson().fromJson(payload.toString(), LinkResult.class);
                    CollectionUtils.forEachEntry(linkResult.lovers, (position, isWerewolf) -> {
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
                // Without positions the listeners receive null and no flag changes. With them,
                // every member's hand-up flag is set from the 0-based list.
                ApplyResult applyResult = null;
                if (payload.has("positions")) {
                    applyResult = JsonParser.getGson().fromJson(payload.toString(), ApplyResult.class);
                    final ApplyResult finaleResult = applyResult;
                    travelRoomMembers((member) -> {
                        if (finaleResult.positions.contains(member.memberPosition - 1)) {
                            member.isHandup = true;
                        } else {
                            member.isHandup = false;
                        }
                    });
                }
                handleApplyResult(applyResult);
            }
            break;

            case "give_up_apply": {
                // Clears the hand-up flag of one seat; an empty or over-range seat is still
                // dispatched.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                WereWolfGameMember member = getGameMember(position);
                if (member != null) {
                    member.isHandup = false;
                }
                handleGiveUpApply(position, payload);
            }
            break;

            case "card_check_result": {
                // card_check_result, append_time_result and apply_role_result each pass their type
                // field as the message to their own handler.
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
                // append_duration and left_time arrive in milliseconds and are cut to whole
                // seconds, so 15500 ms gives 15.
                final int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                final int appendDuration = payload.optInt("append_duration") / 1000;
                final int leftTime = payload.optInt("left_time") / 1000;
                handleAppendTime(position, appendDuration, leftTime, payload);
            }
            break;

            case "protect_result": {
                // The same last-protected seat is stored on every member, not only on the
                // protector. A raw position of -1 or less yields 0 or less and leaves the members
                // as they were.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload) + 1;
                if (position > 0) {
                    travelRoomMembers((member -> {
                        member.memberLastProtectPosition = position;
                    }));
                }
                handleProtectResult(position, payload);
            }
            break;

            case "boom": {
                // The exposing seat dies locally, own death included, and the speaker is reset
                // before the music and the views hear of it.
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
                // Called without a null check, as in the other phase messages.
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
                // Same marking as death_info: each 0-based killed index becomes a dead seat with
                // its revealed role.
                final DeathInfo deathInfo = JsonParser.getGson().fromJson(payload.toString(), DeathInfo.class);
                if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
                    CollectionUtils.forEach(deathInfo.death_info, (info) -> {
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
                // save_result and poison_result send -1 when no position is given, otherwise a
                // 1-based seat.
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
                // A speech turn carries a duration in ms, the 0-based speaker, whether the speaker
                // is dead, a type, and the 0-based seats still to speak.
                final WereWolfSpeechResult speechResult = JsonParser.getGson().fromJson(payload.toString(), WereWolfSpeechResult.class);
                // Integer division: 60000 ms becomes 60, and 999 ms becomes 0.
                final int duration_in_seconds = speechResult.duration / 1000;
                final boolean dead = speechResult.dead;
                final int position = speechResult.position + 1;
                mCurSpeechPosition = position;
                final String speechType = speechResult.type;
                List<Integer> lefts = speechResult.lefts;
                // A missing list becomes empty, so the contains check below and the listeners
                // never see null.
                if (lefts == null) {
                    lefts = new ArrayList<>();
                }
                handleSpeech(position, duration_in_seconds, dead, speechType, lefts, payload);
                // The own-speech cue plays after the views were told.
                if (position == mPersonalPosition) {
                    mBackGroundMusicManager.handleSelfSpeech();
                }
                // A dead own player joins the observer channel when not still due to speak and not
                // speaking now. Example: own seat 4, speaker seat 2, lefts [5, 7] (seats 6 and 8)
                // holds no 3, and 2 != 4, so the channel is entered; lefts [3] would keep the
                // player out.
                if (isDead) {
                    if (!lefts.contains(mPersonalPosition - 1) && (position != mPersonalPosition)) {
                        notifyIntoObserverChannel(true);
                    }
                }
            }
            break;
            case "end_speech": {
                // When the own speech ends and the player is dead, the player returns to the
                // observer channel; no listener is told of end_speech.
                int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
                if ((position + 1) == mPersonalPosition) {
                    if (isDead) {
                        notifyIntoObserverChannel(true);
                    }
                }
            }
            break;

            case "speech_direction": {
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                // left and right are 0-based seats offered as speaking directions, or -1 when
                // absent.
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
                // The seat is shifted to 1-based and passed on; no local state changes for
                // mute_all or unmute_all.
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
                // Rebuilds the whole room after a reconnect from the server snapshot. It runs
                // inside one try, so a failure partway is printed and handleRestoreRoom is still
                // dispatched.
                final RestoreResult restoreResult = JsonParser.getGson().fromJson(payload.toString(), RestoreResult.class);
                try {
                    // The music manager sees the snapshot before any local field changes.
                    mBackGroundMusicManager.handleRestoreRoom(restoreResult);
                    mRoomConfig = restoreResult.room_info.config;
                    mRoomId = restoreResult.room_info.room_id;
                    mPassword = restoreResult.room_info.password;
                    updateRoomPassword(mPassword);
                    // setGaming notifies the observers and, when no game runs, also sends them out
                    // of the observer channel; only after that is the own death cleared.
                    setGaming(restoreResult.room_info.isPlaying);
                    if (!isGaming) {
                        setDead(false);
                    }
                    isCanCutSpeak = restoreResult.room_info.config.can_cut_speaker;
                    // Old per-game and per-state data is cleared on the existing members before
                    // they are compared with the snapshot.
                    travelRoomMembers((member) -> {
                        member.clearGameData();
                        member.clearStateData();
                    });
                    mCurCallTitle = restoreResult.room_info.title;
                    mCurCallType = restoreResult.room_info.export_type;
                    // The current locks are kept when the snapshot carries none.
                    if (restoreResult.room_info.locked_positions != null) {
                        mRoomLockedPosition = restoreResult.room_info.locked_positions;
                    }
                    // The snapshot keys seats 0-based, so each local seat key is looked up as key
                    // - 1.
                    final Map<Integer, EnterRoomResult.EnterRoomUserItem> map = restoreResult.room_info.users;
                    // The first pass compares each local seat with the snapshot. The same user id
                    // keeps the member and copies its master, ready and speaking flags. A
                    // different user is reported as a leave of the old member followed by a join
                    // of the new one. A seat missing from the snapshot is reported as a leave. All
                    // of these payloads are empty JSON objects.
                    final SparseArray<WereWolfGameMember> tempMember = new SparseArray<>();
                    travelRoomMembers((member) -> {
                        final int key = member.memberPosition;
                        final EnterRoomResult.EnterRoomUserItem item = map.get(key - 1);
                        if (item != null) {
                            // Own seat, ready flag and owner flag come from the server entry
                            // carrying the current user id; seats empty locally are read when
                            // the room map is rebuilt below.
                            if (TextUtils.equals(item.id, GlobalUserState.getGlobalState().getUserId())) {
                                mPersonalPosition = item.position + 1;
                                isPrepare = item.prepared;
                                setObserver(false);
                                isRoomOwner = item.is_master;
                            }
                            if (TextUtils.equals(item.id, member.memberId)) {
                                member.isRoomMaster = item.is_master;
                                member.isPrepare = item.prepared;
                                member.isSpeaking = item.speaking;
                                tempMember.put(key, member);
                            } else {
                                //当前玩家退出改房间,复用代码 由于外部不进行管理所以构造一个空的json
                                handleLeave(key, member, new JSONObject());
                                // The replacement member is built from the snapshot entry;
                                // handleLeave ran first so the views can clear the seat before the
                                // join.
                                final WereWolfGameMember nm = WereWolfGameMember.FromEnterRoomResult(item);
                                tempMember.put(key, nm);
                                //当前玩家加入该房间,复用代码
                                handleJoin(nm, new JSONObject());
                            }
                        } else {
                            // A seat no longer present on the server is reported as a leave, but
                            // the old member stays in mRoomMembers until the swap below.
                            handleLeave(key, member, new JSONObject());
                        }
                    });
                    // The first pass only drives notifications and own fields; its temp map is
                    // emptied here and refilled below from the snapshot itself.
                    tempMember.clear();

                    //重新将房间内的人重新加进去
                    Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> entrys = map.entrySet();
                    // The second pass builds a fresh member for every snapshot seat at key+1 and
                    // reports a join only for seats that were empty locally, so seats already
                    // replaced in the first pass are not joined twice.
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
                            handleJoin(rebuilt, new JSONObject());
                        }
                    }
                    // mRoomMembers is swapped for the rebuilt map, so member objects that views
                    // kept from before are no longer in it.
                    mRoomMembers.clear();
                    mRoomMembers = tempMember;
                    //重连的时候检查坐台的情况
                    try {
                        //拿到所有的坐台
                        Map<Integer, EnterRoomResult.EnterRoomUserItem> observers = restoreResult.room_info.observers;
                        // Observers are rebuilt from scratch in their own try. Finding the current
                        // user here sets the observer flag and the key, overriding the seat found
                        // above.
                        final SparseArray<WereWolfObserverMember> tempObserver = new SparseArray<>();
                        //重新将旁观者加进去
                        Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> temps = observers.entrySet();
                        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : temps) {
                            int next = entry.getKey();
                            EnterRoomResult.EnterRoomUserItem value = entry.getValue();
                            int position = next + 1;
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
                        // Game state is restored only when the snapshot holds a running game.
                        // Roles are written in a fixed order, so later sources win on the same
                        // seat: own role, teammates as werewolf, teammate_roles, king, demon,
                        // werewolf lovers, then the roles of the dead from death_info.
                        final RestoreResult.RestoreRoleMessage roleMessage = restoreResult.game_info;
                        mSelfRole = roleMessage.role;
                        WereWolfGameMember selfMember = getGameMember(mPersonalPosition);
                        if (selfMember != null) {
                            selfMember.memberRole = mSelfRole;
                        }
                        // sheriff is a 0-based index, below 0 for none. When present, every seat's
                        // sheriff flag is rewritten so only that seat holds it.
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

                        // An empty or missing apply list clears every hand-up flag, while
                        // apply_result without positions leaves them untouched.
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

                        // teammates lists 0-based seats that are shown as plain werewolf until
                        // teammate_roles below names a more exact role.
                        if (roleMessage.teammates != null && roleMessage.teammates.size() > 0) {
                            travelRoomMembers((member) -> {
                                if (roleMessage.teammates.contains(member.memberPosition - 1)) {
                                    member.memberRole = "werewolf";
                                }
                            });
                        }

                        if (roleMessage.teammate_roles != null && roleMessage.teammate_roles.size() > 0) {
                            CollectionUtils.forEachEntry(roleMessage.teammate_roles, (position, role) -> {
                                WereWolfGameMember member = getGameMember(position + 1);
                                if (member != null) {
                                    member.memberRole = role;
                                }
                            });
                        }

                        // king and demon are 0-based seats, each below 0 when not known to this
                        // player.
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
                        // Same lover marking as link_result, from the 0-based linked map.
                        if (roleMessage.linked != null && roleMessage.linked.size() > 0) {
                            CollectionUtils.forEachEntry(roleMessage.linked, (position, isWerewolf) -> {
                                WereWolfGameMember member = getGameMember(position + 1);
                                if (member != null) {
                                    member.isLover = true;
                                    if (isWerewolf) {
                                        member.memberRole = "werewolf";
                                    }
                                }
                            });
                        }
                        // death lists 0-based dead seats and marks them dead, own death included;
                        // death_info then marks seats dead again with their revealed role.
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
                            CollectionUtils.forEach(roleMessage.death_info, (info) -> {
                                int position = info.position + 1;
                                String role = info.role;
                                WereWolfGameMember member = getGameMember(position);
                                if (member != null) {
                                    member.memberRole = role;
                                    member.isDead = true;
                                }
                            });
                        }
                        // The current phase is replayed through handleSunSet or handleSunUp with
                        // an empty payload, and day_info.duration is turned from ms into whole
                        // seconds.
                        if (roleMessage.day_info != null) {
                            isSunSet = roleMessage.day_info.is_night;
                            if (isSunSet) {
                                handleSunSet(roleMessage.day_info.day_index, roleMessage.day_info.duration / 1000, new JSONObject());
                                orbitEngineAble(false);
                            } else {
                                handleSunUp(roleMessage.day_info.day_index, new JSONObject());
                                orbitEngineAble(true);
                            }
                            // can_speak is replayed the same way through handleWolfCanSpeak, with
                            // can_speak_duration in whole seconds.
                            if (roleMessage.day_info.can_speak) {
                                handleWolfCanSpeak(roleMessage.day_info.can_speak_duration / 1000, new JSONObject());
                            }
                        }
                        // Boom and fight availability are replayed too. No fight_state message
                        // exists here, so one is built with only can_fight set.
                        handleBoomState(restoreResult.game_info.boomable, new JSONObject());
                        //更新打架
                        ServerActionFightState fightState = new ServerActionFightState();
                        fightState.can_fight = restoreResult.game_info.fightable;
                        handleServerActionFightState(fightState);

                        // speech_info.current.position is the 0-based speaker. A dead own player
                        // not in lefts and not speaking enters the observer channel, the same rule
                        // the speech message uses.
                        if (roleMessage.speech_info != null) {
                            mCurSpeechPosition = roleMessage.speech_info.current.position + 1;
                            if (isDead) {
                                if (!roleMessage.speech_info.lefts.contains(mPersonalPosition - 1) && (mPersonalPosition != mCurSpeechPosition)) {
                                    notifyIntoObserverChannel(true);
                                }
                            }
                        } else {
                            // With no speech in progress, a dead own player always enters the
                            // observer channel.
                            if (isDead) {
                                notifyIntoObserverChannel(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dispatched whether or not the restore above threw.
                handleRestoreRoom(restoreResult);
            }
            break;

            case "can_speak": {
                final int duration_in_seconds = RoomSocketEngineHelper.getOptDurTime(payload);
                handleWolfCanSpeak(duration_in_seconds, payload);
            }
            break;

            case "game_over": {
                // Clears the game state before listeners see the result. setGaming(false) already
                // sends every observer out of the observer channel, and the explicit false is
                // posted again after the views.
                mCurSpeechPosition = -1;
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
                // exchange and exchange_result pass both the parsed object and the raw payload.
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
                // The boolean read from "is_god" is passed on as isGood, together with the
                // countdown.
                final boolean isGood = payload.optBoolean("is_god");
                final int duration = RoomSocketEngineHelper.getOptDurTime(payload);
                handleDemonCheckResult(isGood, duration, payload);
            }
            break;
            // Seat changes are applied only when no game runs; during a game, up_seat and
            // down_seat are ignored.
            case "up_seat": {
                //旁观玩家上台
                if (!isGaming()) {
                    String userID = payload.optString("user_id");
                    int destPosition = payload.optInt("dest_position") + 1;
                    // The server names the user, so the observer is found by id; if absent, break
                    // leaves the switch without any dispatch.
                    final WereWolfObserverMember observerMember = getObserverMember(userID);
                    if (observerMember == null) {
                        Logger.debug(TAG, "handleUpseat member is null");
                        break;
                    }
                    //将旁观列表中的这个人remove掉
                    removeObserverMember(observerMember.memberPosition);
                    // The observer object itself moves: it is removed under its old key, then its
                    // flag and position are set to the 1-based dest_position before the view is
                    // told.
                    observerMember.isObserver = false;
                    observerMember.memberPosition = destPosition;
                    handleUpSeatView(observerMember, payload);
                    if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userID)) {
                        setObserver(false);
                        mPersonalPosition = destPosition;
                    }
                    // A seat member is made from the observer and stored at dest_position.
                    // handleUpSeat receives this game member, which its WereWolfObserverMember
                    // parameter accepts.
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
                    // Finds the seat by user id; -1 means not seated and skips the move.
                    int position = getPositionByUserId(userId);
                    if (position >= 0) {
                        WereWolfGameMember member = getGameMember(position);
                        if (member == null) {
                            Logger.debug(TAG, "handleDownseat member is null");
                            break;
                        }
                        //将房间中的此股移除
                        removeRoomMembers(member.memberPosition);
                        //发送坐台事件
                        handleToObserveView(member, payload);
                        // The same member object becomes the observer entry at dest_position. It
                        // fits the observer map because WereWolfGameMember is assignable to
                        // WereWolfObserverMember, as the calls with it show.
                        member.isObserver = true;
                        member.memberPosition = destPosition;
                        if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userId)) {
                            setObserver(true);
                            mPersonalPosition = destPosition;
                        }
                        addRoomObserverMembers(member.memberPosition, member);

                        //新状态数据处理
                        handleToObserve(member, payload);
                    }
                }
            }
            break;
            case "fight": {
                // The fight messages below are parsed with JsonUtils rather than the shared Gson,
                // and most are forwarded unchanged.
                handleServerActionFight(JsonUtils.fromJson(payload.toString(), ServerActionFight.class));
                break;
            }
            case "fight_away": {
                handleServerActionFightAway(JsonUtils.fromJson(payload.toString(), ServerActionFightAway.class));
                break;
            }
            case "fight_away_result": {
                // The music cue plays before parsing; death entries are then applied the same way
                // as death_info.
                mBackGroundMusicManager.handleFightAwayResult();
                final ServerActionFightAwayResult awayResult = JsonUtils.fromJson(payload.toString(), ServerActionFightAwayResult.class);
                if (awayResult != null && awayResult.death_info != null && awayResult.death_info.size() > 0) {
                    CollectionUtils.forEach(awayResult.death_info, (info) -> {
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
                handleServerActionFightState(JsonUtils.fromJson(payload.toString(), ServerActionFightState.class));
                break;
            }
            case "update_user_info": {
                handleUpdateUserInfo(JsonUtils.fromJson(payload.toString(), ServerActionUpdateUserInfo.class));
                break;
            }
            case "select_dialog": {
                handleServerActionSelectDialog(JsonUtils.fromJson(payload.toString(), ServerActionSelectDialog.class));
                break;
            }
            case "high_config": {
                // Replaces any earlier high config. Its role list refreshes the effect whitelist,
                // and completion is reported through mWhenManifestRefresh.
                mServerActionHighConfig = JsonUtils.fromJson(payload.toString(), ServerActionHighConfig.class);
                EffectManager.INSTANCE.refreshWhiteList(mServerActionHighConfig.role_list, mWhenManifestRefresh);
                break;
            }
            case "select_result": {
                handleServerActionSelectResult(JsonUtils.fromJson(payload.toString(), ServerActionSelectResult.class));
                break;
            }
            case "judge_message": {
                handleServerActionJudgeMessage(JsonUtils.fromJson(payload.toString(), ServerActionJudgeMessage.class));
                break;
            }
            case "update_display": {
                handleServerActionUpdateDisplay(JsonUtils.fromJson(payload.toString(), ServerActionUpdateDisplay.class));
                break;
            }
            case "death_info_new": {

                // Unlike death_info, an entry changes anything only when dead is true; then the
                // seat dies and its role is revealed, and the own flag is set for the own seat.
                final ServerActionDeathInfoNew actionDeathInfoNew = JsonUtils.fromJson(payload.toString(), ServerActionDeathInfoNew.class);
                if (actionDeathInfoNew != null && actionDeathInfoNew.death_info != null && actionDeathInfoNew.death_info.size() > 0) {
                    CollectionUtils.forEach(actionDeathInfoNew.death_info, item -> {
                        final int index = item.killed + 1;
                        if (index == mPersonalPosition) {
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
        // Every listener is called regardless of its return value, so no view can consume this
        // message.
        CollectionUtils.forEach(mProcessManager, process -> {
            process.handleServerActionDeathInfoNew(deathInfoNew);
        });
        return false;
    }

    /**
     * Reached from mWhenManifestRefresh after the whitelist refresh. Every listener is told, and
     * none can consume it.
     */
    @Override
    public void onWereWolfManifestRefreshDone() {
        Logger.info(TAG, "onWereWolfManifestRefreshDone");
        CollectionUtils.forEach(mProcessManager, process -> {
            process.onWereWolfManifestRefreshDone();
        });
    }

    /**
     * The select, judge and display forwards have no per-listener catch, so an exception from one
     * view stops the loop and ends the message in processError.
     */
    @Override
    public boolean handleServerActionUpdateDisplay(ServerActionUpdateDisplay actionUpdateDisplay) {
        for (WereWolfGameBaseView process : mProcessManager) {
            if (process.handleServerActionUpdateDisplay(actionUpdateDisplay)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage actionJudgeMessage) {
        for (WereWolfGameBaseView process : mProcessManager) {
            if (process.handleServerActionJudgeMessage(actionJudgeMessage)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult actionSelectResult) {
        for (WereWolfGameBaseView process : mProcessManager) {
            if (process.handleServerActionSelectResult(actionSelectResult)) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectDialog(ServerActionSelectDialog actionSelectDialog) {
        for (WereWolfGameBaseView process : mProcessManager) {
            if (process.handleServerActionSelectDialog(actionSelectDialog)) {
                break;
            }
        }
        return false;
    }

    /**
     * Updates the cached profile first. Then the entry at the user's 1-based key is replaced in
     * each map only where the id matches, so a key now held by someone else is left alone, and the
     * listeners get the raw action afterwards.
     */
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

        // Unlike the forwards above, each listener call here is caught on its own.
        for (WereWolfGameBaseView process : mProcessManager) {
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

    public boolean isWolfRole() {
        // Four role strings count as the wolf side; any other value, including the empty role
        // outside a game, does not.
        return (TextUtils.equals(mSelfRole, "werewolf") ||
                TextUtils.equals(mSelfRole, "werewolf_king") ||
                TextUtils.equals(mSelfRole, "demon") ||
                TextUtils.equals(mSelfRole, "black_werewolf_king"));
    }

    /**
     * Null and duplicate hooks are ignored, and hooks are called in the order they were added.
     */
    public void addProcessLifeCycle(ProcessLifeCycle cycle) {
        if (cycle != null && !mProcessLifeCycleManager.contains(cycle)) {
            mProcessLifeCycleManager.add(cycle);
        }
    }

    /**
     * Removing a hook that was never added does nothing.
     */
    public void removeProcessLeftCycle(ProcessLifeCycle cycle) {
        mProcessLifeCycleManager.remove(cycle);
    }

    /**
     * Services are looked up by name, and getService returns null for unknown names.
     */
    public void addService(String serviceName, TimedDialog dialog) {
        mInnerServiceMap.put(serviceName, dialog);
    }

    public void removeService(String serviceName) {
        mInnerServiceMap.remove(serviceName);
    }

    public TimedDialog getService(String serviceName) {
        return mInnerServiceMap.get(serviceName);
    }

    public void clearService() {
        mInnerServiceMap.clear();
    }

    public ServerActionHighConfig getHighConfig() {
        return mServerActionHighConfig;
    }


    /**
     * The four fight forwards catch exceptions per listener, like the room forwards below.
     */
    @Override
    public boolean handleServerActionFight(ServerActionFight fight) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Called for join messages after the member was stored, and from restore with an empty JSON
     * payload while the map is being rebuilt.
     */
    @Override
    public boolean handleJoin(WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * member may be null when the seat was empty. Restore also calls this with an empty JSON
     * payload while the old member is still in the map.
     */
    @Override
    public boolean handleLeave(int position, WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Receives the already replaced mRoomConfig, so getRoomConfig returns the same object during
     * dispatch.
     */
    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig roomConfig) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
    public boolean handleChat(int position, String content, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
            try {
                if (process.handleChat(position, content, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * fromPosition and toPosition are already 1-based seats here.
     */
    @Override
    public boolean handleGift(String type, String message, int fromPosition, int toPosition, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
            try {
                if (process.handleGift(type, message, fromPosition, toPosition, payload)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs after the own-player check, so mDestroyFatherAction may already have been called.
     */
    @Override
    public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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


    /**
     * isGaming is already true and the members' game data cleared when the views get this.
     */
    @Override
    public boolean handleStart(StartResult startResult, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * mSelfRole and the teammate roles are already written when this runs.
     */
    @Override
    public boolean handleAssginedRole(AssginedRoleResult assginedRoleResult, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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


    /**
     * Also reached from restore with the day index, whole seconds and an empty payload.
     */
    @Override
    public boolean handleSunSet(int dayIndex, int serverDuration, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Dead flags and roles are already applied; deathInfo may be null or hold an empty list.
     */
    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * For apply results the positions inside resultInfo stay 0-based, even though the flags were
     * already set per seat.
     */
    @Override
    public boolean handleVoteResult(VoteResultInfo resultInfo) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * result.position is already 1-based here, and result may be null.
     */
    @Override
    public boolean handleCheckResult(CheckResult result) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Handled here instead of forwarded: a two-button hint dialog counts down from duration. Leave
     * dismisses it and calls mDestroyFatherAction with false; continue dismisses it and sends
     * "continue" to the server. Returns true.
     */
    @Override
    public boolean handleUnActiveWarning(int duration, JSONObject payload) {
        final WereWolfHintDialog dialog = new WereWolfHintDialog(mContext, MessageUtils.getString(R.string.dialog_hint),
                MessageUtils.getString(R.string.active_warning_string), null, null, true, true);
        //做按钮处理
        Button left = dialog.getTwoButtonLeft();
        left.setText(MessageUtils.getString(R.string.werewolf_game_leave));
        left.setOnClickListener((view) -> {
            if (dialog != null)
                dialog.dismiss();
            if (mDestroyFatherAction != null) {
                mDestroyFatherAction.func(false);
            }
        });

        Button right = dialog.getTwoButtonRight();
        right.setText(MessageUtils.getString(R.string.werewolf_game_continue));
        right.setOnClickListener((view) -> {
            if (dialog != null)
                dialog.dismiss();
            RoomSocketEngineHelper.sendEmptyType("continue");
        });

        // A timeout ends like the leave button, so a player who does not answer is taken out of
        // the room.
        dialog.setCountDownFinish(() -> {
            if (dialog != null)
                dialog.dismiss();
            if (mDestroyFatherAction != null) {
                mDestroyFatherAction.func(false);
            }
        });
        dialog.showDialog(duration);
        return true;
    }

    /**
     * isRoomOwner and every member's isRoomMaster are already set when this runs.
     */
    @Override
    public boolean handleUpdateMaster(int position, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
            try {
                if (process.handleUpdateMaster(position, payload)) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * position is -1 when the payload carried none.
     */
    @Override
    public boolean handleSheriffResult(int position, int duration, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * The seat is already marked dead when the views get this.
     */
    @Override
    public boolean handleBoom(int position, boolean isWerewolkfKing, int duration, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Called before the own-speech music cue and the observer-channel decision, with lefts never
     * null.
     */
    @Override
    public boolean handleSpeech(int position, int speech_time, boolean isDead, String type, List<Integer> lefts, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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


    /**
     * May receive a partly applied restore if the state rebuild threw.
     */
    @Override
    public boolean handleRestoreRoom(RestoreResult restoreResult) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Also reached from restore with the snapshot's boomable flag and an empty payload.
     */
    @Override
    public boolean handleBoomState(boolean canBoom, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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


    /**
     * Own state is already reset and the members cleared of game data when this runs.
     */
    @Override
    public boolean handleGameOver(GameOverResult gameOverResult) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
        for (WereWolfGameBaseView process : mProcessManager) {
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
    public boolean handleObserverJoin(WereWolfObserverMember member, JSONObject payload) {
        // The observer is already stored under its key when the views hear of it.
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * member is null when the key held no observer.
     */
    @Override
    public boolean handleObserverLeave(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Receives the new seat member after it was stored in mRoomMembers.
     */
    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * The member has already moved into the observer map, with isObserver true and its new key.
     */
    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Runs while the observer is in neither map, with the 1-based destination already set.
     */
    @Override
    public boolean handleUpSeatView(WereWolfObserverMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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

    /**
     * Runs after the member left the seat map but before its position and observer flag change, so
     * it still shows the old seat.
     */
    @Override
    public boolean handleToObserveView(WereWolfGameMember member, JSONObject payload) {
        for (WereWolfGameBaseView process : mProcessManager) {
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
