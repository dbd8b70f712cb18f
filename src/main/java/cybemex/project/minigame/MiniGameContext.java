/*
 * Runs one mini-game session: it subscribes to server push messages, server responses and
 * add-friend view events, queues their handling onto a SafeHandler, and turns each server message
 * type into state changes plus calls on a MiniGameProcessManager, with which MiniGameProcess
 * instances are registered. Two separate state fields are kept: mCurProcess for the game phase
 * (resource loading, loading, matching, matched, gaming, game over) and mSwitchProcess for a
 * switch of opponent or game after a game ends, alongside the entered users, the room id and this
 * client's position. Outgoing messages go through sendMessage, which posts to the handler and then
 * reaches the application's mini-game socket engine; gift, card and souvenir sends wrap their
 * callbacks with performance-trace reporting. The usual order is construct, registerProcess,
 * initSocketEngine, handle messages, then destroy, which sends "leave", resets the global user
 * state and releases the socket after a delay.
 */
package cybemex.project.minigame;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.PerformanceReporter;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.MiniGameSocketEngine;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.helper.IObservableRoomMessageList;
import cybemex.project.common.engine.context.helper.MsgObserver;
import cybemex.project.common.engine.context.helper.RoomMessageList;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.GiftPerformanceReporter;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.model.MiniGameChangeUserAtGameOver;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.minigame.model.MiniGameNotify;
import cybemex.project.minigame.model.MiniGameReplay;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackDispatcher2;
import unnamed.CaseRunnable;
import unnamed.CommonHelper;
import unnamed.DispatchRunnable;
import unnamed.DispatchRunnable19;
import unnamed.DispatchRunnable8;
import unnamed.MiniGameContextRunnable;
import unnamed.SocketEngineTask;

/**
 * One instance per game session; every entry point below ends in either a direct state change or a
 * runnable posted to mSafeHandler, so most work runs after the caller returns.
 */
public class MiniGameContext implements Destroyable {
    private static final String TAG = "MiniGameContext";
    // 当前进程状态
    protected static final int MINI_PROCESS_NONE = -2;
    /**
     * The phase values from -2 to 5 are only ever tested with ==, never ordered, so their numeric
     * order carries no meaning for the isCurProcess* checks.
     */
    protected static final int MINI_PROCESS_LOADING_RESOURCE = -1;
    protected static final int MINI_PROCESS_LOADING_RESOURCE_SUCCESS = 0;
    protected static final int MINI_PROCESS_LOADING = 1;
    protected static final int MINI_PROCESS_MATCHING = 2;
    protected static final int MINI_PROCESS_MATCHED = 3;
    protected static final int MINI_PROCESS_GAMING = 4;
    protected static final int MINI_PROCESS_GAME_OVER = 5;
    // 切换状态的状态
    protected static final int MINI_PROCESS_GAME_SWITCHING = 6;
    /**
     * These values belong only to mSwitchProcess and are never stored in mCurProcess; the field
     * starts at MINI_PROCESS_GAME_NONE, so no switch is in progress until a
     * change_at_gameover_server message arrives.
     */
    protected static final int MINI_PROCESS_GAME_SWITCH_DONE = 7;
    protected static final int MINI_PROCESS_GAME_NONE = 8;

    /**
     * checkGameMember treats a size of exactly 2 as both players present; addEnterUsers appends
     * without looking for an entry at the same position, so the size counts additions rather than
     * distinct users.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mEnterUsers = new ArrayList<>(2);
    private Context mContext;
    private View mRootView;
    /**
     * All queued work, both incoming events and outgoing sends, goes through this handler; destroy
     * releases it as its last socket-related step.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    private MiniGameLaunch mMiniGameLaunch;
    private MiniGameProcessManager mProcessManager;
    private MiniGameContextController mMiniGameContextController;

    private String mRoomId;
    /**
     * Wall-clock start times in milliseconds, 0 until the matching phase starts; loading and
     * resource loading each have their own timestamp below.
     */
    private long mProcessMatchingStartTime = 0;
    private long mProcessLoadingStartTime = 0;
    private long mProcessResourceLoadingStartTime = 0;

    /**
     * Set directly by the server-message branches and by the do* methods run from posted
     * runnables; read by the isCurProcess* accessors.
     */
    private int mCurProcess = MINI_PROCESS_NONE;
    private int mSwitchProcess = MINI_PROCESS_GAME_NONE;
    /**
     * Own seat, -1 until handleEnterServer reads it from the enter result; kick_out messages are
     * compared against it to decide whether this client was removed.
     */
    private int mPosition = -1;
    /**
     * Holds the change_type from the last switch message; isSwitchOpponent and isSwitchGame
     * compare it with "change_user" and "change_game", so the empty default makes both false.
     */
    private String mSwitchType = "";
    //默认可以再来一局
    private boolean mAgainAble = true;

    /**
     * Assigned only by intMessageList, which must run before a chat with display set arrives,
     * because handleServerChatAction adds to this list without a null check.
     */
    private IObservableRoomMessageList mMessageList;
    /**
     * Taken from media_server in the enter result and exposed through getRoomServerMessage; stays
     * null until handleEnterServer runs.
     */
    private EnterRoomResult.RoomServerMessage mRoomServerMessage;

    /**
     * Listeners are registered at the end of the constructor, so events can be delivered before
     * any MiniGameProcess is registered with the manager.
     */
    public MiniGameContext(Context context, View rootView, MiniGameLaunch miniGameLaunch, MiniGameContextController controller) {
        mContext = context;
        mRootView = rootView;
        mProcessManager = new MiniGameProcessManager();
        mMiniGameContextController = controller;
        mMiniGameLaunch = miniGameLaunch;
        initListener();
    }

    private void initListener() {
        // Pushed messages are not handled inline: onServerActionMessage only queues them onto
        // mSafeHandler.
        RxToolKit.RxBuilder messageBuilder = RxToolKit.Build(ServerMessageEvent.class, this);
        messageBuilder.action = value -> onServerActionMessage(this, (ServerMessageEvent) value);
        messageBuilder.register();
        RxToolKit.RxBuilder responseBuilder = RxToolKit.Build(ServerResponseEvent.class, this);
        // The filter lets through only responses whose socket type is "mini_game" or "sud_game",
        // so responses from other sockets never reach this context.
        responseBuilder.filter = value -> isMiniGameResponse((ServerResponseEvent) value);
        responseBuilder.action = value -> onServerActionResponse(this, (ServerResponseEvent) value);
        responseBuilder.register();
        RxToolKit.RxBuilder friendBuilder = RxToolKit.Build(ViewEvent.RequestAddFriendEvent.class, this);
        // An add-friend view event becomes an outgoing "add_friend" socket message built by
        // sendAddFriendMessage.
        friendBuilder.action = value -> dispatchAddFriendRequest(this, (ViewEvent.RequestAddFriendEvent) value);
        friendBuilder.register();
    }

    /**
     * Messages not flagged as mini-game are dropped here, and any exception thrown while handling
     * one is printed and swallowed; state changes made before the throw remain in place.
     */
    public void handleServerMessageSafely(ServerMessageEvent message) {
        try {
            if(!message.isMiniGame()) {
                return;
            }
            handleServerMessageEvent(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理服务器透传消息
     */
    private void handleServerMessageEvent(ServerMessageEvent value) {
        // Branches on the message type string; most branches also forward the raw type and payload
        // to onMiniGameServerMessage, and an unknown type does nothing else.
        if (TextUtils.equals(value.type, "join_server")) {
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            // The joining user is appended, and once the list reaches two entries the phase
            // becomes MATCHED. Example: after a single-user enter the list holds only this client
            // (size 1); the opponent's join_server adds a second entry, size is 2, so MATCHED is
            // set and onMiniGameMatched fires.
            EnterRoomResult.EnterRoomUserItem enterMessage = GsonParser.getGson().fromJson(value.payload.toString(), ServerMessageEnterResult.class).user;
            addEnterUsers(enterMessage);
            if (checkGameMember()) {
                //双人都进入成功
                mCurProcess = MiniGameContext.MINI_PROCESS_MATCHED;
                mProcessManager.onMiniGameMatched();
            }
        } else if (TextUtils.equals(value.type, "leave_server")) {
            // The leaving user is removed before the manager is told, so listeners that read
            // getEnterUsers already see the list without that user.
            removeUser(RoomSocketEngineHelper.getPositionFromJSON(value.payload));
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            mProcessManager.onMiniGameUserLeaveServer();
        } else if (TextUtils.equals(value.type, "user_return_server")) {
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            mProcessManager.onMiniGameUserReturnServer();
        } else if (TextUtils.equals(value.type, "start_game_server")) {
            // The phase is set before the manager is called, so a listener that checks
            // isCurProcessGaming during the callback already sees true; game_over_server below
            // follows the same order.
            mCurProcess = MiniGameContext.MINI_PROCESS_GAMING;
            mProcessManager.onMiniGameStartServer(value.type, value.payload.toString());
        } else if (TextUtils.equals(value.type, "game_over_server")) {
            mCurProcess = MiniGameContext.MINI_PROCESS_GAME_OVER;
            mProcessManager.onMiniGameOverServer(value.type, value.payload.toString());
            // The game-over payload is also sent as a JSON object to the React Native side under
            // the ACTION_MINI_GAME_OVER command.
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_MINI_GAME_OVER", value.payload);
        } else if (TextUtils.equals(value.type, "replay_server")) {
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            // The replay payload goes to the manager twice: first as the raw string, then parsed
            // into MiniGameReplay.
            MiniGameReplay miniGameReplay = GsonParser.getGson().fromJson(value.payload.toString(), MiniGameReplay.class);
            mProcessManager.onMiniGameReplayServer(miniGameReplay);
        } else if (TextUtils.equals(value.type, "kick_out")) {
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            // Every process receives the raw kick_out message, but onMiniGameKickOutServer fires
            // only when the kicked position equals mPosition.
            if (RoomSocketEngineHelper.getPositionFromJSON(value.payload) == mPosition) {
                mProcessManager.onMiniGameKickOutServer();
            }
        } else if (TextUtils.equals(value.type, "force_leave_server")) {
            // If reading the message fails, the empty default is posted; this type goes only to
            // the controller, never to the process manager.
            String message = "";
            try {
                message = value.payload.optString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mMiniGameContextController != null) {
                mMiniGameContextController.postMessage(message);
            }
        } else if (TextUtils.equals(value.type, "notify_server")) {
            // notify_server and friend_require_server are handled identically, apart from the
            // serverType copied onto the parsed MiniGameNotify.
            MiniGameNotify miniGameNotify = GsonParser.getGson().fromJson(value.payload.toString(), MiniGameNotify.class);
            miniGameNotify.serverType = value.type;
            mProcessManager.onMiniGameNotifyServer(miniGameNotify);
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
        } else if (TextUtils.equals(value.type, "friend_require_server")) {
            MiniGameNotify miniGameNotify = GsonParser.getGson().fromJson(value.payload.toString(), MiniGameNotify.class);
            miniGameNotify.serverType = value.type;
            mProcessManager.onMiniGameNotifyServer(miniGameNotify);
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
        } else if (TextUtils.equals(value.type, "change_at_gameover_server")) {
            handleChangeAtGameOverServer(value.payload.toString());
        } else if (TextUtils.equals(value.type, "enter_server")) {
            // An enter_server push is acted on only while a switch is in progress; at any other
            // time it is ignored. handleEnterSocketResult is the other path into
            // handleEnterServer.
            if (isSwitchProcessGameSwitching()) {
                handleEnterServer(GsonParser.getGson().fromJson(value.payload.toString(), EnterRoomResult.class));
            }
        } else if (TextUtils.equals(value.type, "chat")) {
            ServerActionRoomChat serverActionChat = GsonParser.getGson().fromJson(value.payload.toString(), ServerActionRoomChat.class);
            handleServerChatAction(serverActionChat);
        } else if (TextUtils.equals(value.type, "add_friend")) {
            // The add_friend push opens a VoiceFriendDialog directly from this handler, using the
            // sender's id, name and avatar taken from the payload.
            String userId = value.payload.optString("user_id");
            String name = value.payload.optString("name");
            String avatar = value.payload.optString("avatar");
            new VoiceFriendDialog(mContext, userId, name, avatar).show();
        } else {
            try {
                // Every unrecognised type is still forwarded raw, so processes can react to
                // message types this class does not know about.
                mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleServerChatAction(ServerActionRoomChat action) {
        // The user entry at the chat's position takes precedence; uinfo from the payload is used
        // only when no entry is found. The entry is looked up by its position field.
        EnterRoomResult.EnterRoomUserItem user = null;
        for (EnterRoomResult.EnterRoomUserItem item : mEnterUsers) {
            if (item != null && item.position == action.position) {
                user = item;
                break;
            }
        }
        if (user != null) {
            action.msgUser = user;
        }
        if (action.msgUser == null) {
            if (action.uinfo != null) {
                action.msgUser = action.uinfo;
            }
        }
        // Only chats flagged display are added to the visible list and its observers notified; a
        // gift check follows whether or not the chat was displayed.
        if (action.display) {
            mMessageList.addMsg(action, true);
        }

        //礼物消息
        if (action.isGiftMsg()) {
            // Every gift message reaches the manager. The upgrade step below applies only when the
            // upgrade's sender is this client; the toast and level-up event need non-empty upgrade
            // text, but the collection info is updated either way.
            onServerActionSendGift(action.gift);

            //更新图鉴信息
            if (action.gift != null && action.gift.gift_upgrade != null
                    && PositionHelper.isSelfNoCheck(action.gift.gift_upgrade.from_id)) {
                if (!TextUtils.isEmpty(action.gift.gift_upgrade.upgrade_text)) {
                    ToastToolKit.showSafe(action.gift.gift_upgrade.upgrade_text);
                    EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                }
                GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(action.gift.gift_upgrade);
            }
        }
    }


    //--------------------------------------内部方法------------------------------------//

    /**
     * 检查房间内是否已有两人
     */
    public boolean checkGameMember() {
        // Size must equal exactly 2, so an empty list, a single entry, or three entries after a
        // duplicate add all return false.
        try {
            if (mEnterUsers.size() == 2) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * 进入游戏拿到返回值,初始化人员信息
     * 这里也要做非双人处理
     */
    private void handleEnterServer(EnterRoomResult value) {
        // Order matters here: position and room data are stored first, then global state is set,
        // the manager is notified, and only after that are the users added and the phase chosen.
        // Listeners in onMiniGameEnterServer therefore see the enter result before mEnterUsers is
        // updated.
        try {
            mPosition = value.position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRoomId = value.room.room_id;
        mRoomServerMessage = value.media_server;
        // The launch object is changed in place, so later readers of getMiniGameLaunch get the
        // server-assigned room id and password.
        mMiniGameLaunch.setRoomId(mRoomId);
        mMiniGameLaunch.setPassword(value.room.password);

        // Failures while setting the global gaming flags are printed and ignored, so the room
        // handling below still runs.
        try {
            GlobalUserState.getGlobalState().setGaming(true);
            GlobalUserState.getGlobalState().setCurRoomId(value.room.room_id);
            GlobalUserState.getGlobalState().setCurGameType(mMiniGameLaunch.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mProcessManager.onMiniGameEnterServer(value);
        //这里需要对人员未达到两人做处理
        //双人真正进入房间
        if (checkGameMember(value)) {
            if (!ToolKit.isMapEmpty(value.room.users)) {
                Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> entries = value.room.users.entrySet();
                for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> next : entries) {
                    Integer key = next.getKey();
                    EnterRoomResult.EnterRoomUserItem user = next.getValue();
                    addEnterUserFromMap(key, user);
                }
            }
            mCurProcess = MiniGameContext.MINI_PROCESS_MATCHED;
            mProcessManager.onMiniGameMatched();
        } else {
            //单人房间
            try {
                // In a single-user room only this client's own entry, looked up by its position
                // key, is added; a failed lookup leaves the list as it was.
                EnterRoomResult.EnterRoomUserItem user = value.room.users.get(value.position);
                addEnterUsers(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mMiniGameLaunch != null) {
                // An empty password moves the session into MATCHING and starts the matching timer;
                // a non-empty password moves it into LOADING and starts the loading timer.
                if (TextUtils.isEmpty(mMiniGameLaunch.getPassword())) {
                    mCurProcess = MiniGameContext.MINI_PROCESS_MATCHING;
                    mProcessMatchingStartTime = System.currentTimeMillis();
                } else {
                    mCurProcess = MiniGameContext.MINI_PROCESS_LOADING;
                    mProcessLoadingStartTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 双人都满时添加用户
     */
    private void addEnterUserFromMap(Integer key, EnterRoomResult.EnterRoomUserItem user) {
        // The map key is not used; only the user item is appended.
        addEnterUsers(user);
    }

    /***
     *  处理游戏结束后更换对手或更换游戏
     */
    private void handleChangeAtGameOverServer(String json) {
        try {
            MiniGameChangeUserAtGameOver changeUserAtGameOver = GsonParser.getGson().fromJson(json, MiniGameChangeUserAtGameOver.class);
            // "change_game_required" is forwarded to the manager with the requester's details and
            // starts no switch; any other type begins a switch and rebuilds the launch.
            if (TextUtils.equals(changeUserAtGameOver.type, "change_game_required")) {
                mProcessManager.onMiniGameChangeRequired(changeUserAtGameOver.icon, changeUserAtGameOver.name, changeUserAtGameOver.game_type, changeUserAtGameOver.from_user);
            } else {
                // The switch type and phase are stored before onMiniGameSwitchStart, so listeners
                // can call isSwitchOpponent or isSwitchGame during that callback.
                mSwitchType = changeUserAtGameOver.change_type;
                mSwitchProcess = MiniGameContext.MINI_PROCESS_GAME_SWITCHING;
                mProcessManager.onMiniGameSwitchStart();
                // Changing opponent keeps the current game type and copies every origin-room field
                // from the old launch; the game config fields come from the message.
                if (isSwitchOpponent()) {
                    MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
                    ServerGet.ServerGetMiniGame serverGetMiniGame = changeUserAtGameOver.data.mini_game_cfg;
                    builder.name(serverGetMiniGame.name);
                    builder.url(serverGetMiniGame.url);
                    builder.download(serverGetMiniGame.download);
                    builder.icon(serverGetMiniGame.icon);
                    builder.landscape(serverGetMiniGame.landscape);
                    builder.tips(serverGetMiniGame.tips);
                    builder.userImages(mMiniGameLaunch.getUser_images());
                    builder.type(mMiniGameLaunch.getType());
                    builder.server(mMiniGameLaunch.getServer());
                    builder.fromRoomType(mMiniGameLaunch.getFromRoomType());
                    builder.fromPassword(mMiniGameLaunch.getFromPassword());
                    builder.fromRoomId(mMiniGameLaunch.getFromRoomId());
                    builder.fromWhisperRoom(mMiniGameLaunch.isFromWhisperRoom());
                    mMiniGameLaunch = builder.build();
                    // The user list is cleared before switchLaunch is posted, so the new room's
                    // enter_server rebuilds it from empty.
                    mEnterUsers.clear();
                    switchLaunch(mMiniGameLaunch);
                } else {
                    MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
                    ServerGet.ServerGetMiniGame serverGetMiniGame = changeUserAtGameOver.data.mini_game_cfg;
                    builder.name(serverGetMiniGame.name);
                    builder.url(serverGetMiniGame.url);
                    builder.download(serverGetMiniGame.download);
                    builder.icon(serverGetMiniGame.icon);
                    builder.landscape(serverGetMiniGame.landscape);
                    builder.tips(serverGetMiniGame.tips);
                    builder.userImages(mMiniGameLaunch.getUser_images());
                    // Changing game takes the new type from the message instead of the current
                    // launch.
                    builder.type(changeUserAtGameOver.data.game_type);
                    builder.server(mMiniGameLaunch.getServer());
                    // The opponent must be read before mEnterUsers is cleared below; if no
                    // opponent is present, the new launch has no opponent avatar.
                    if (getOpponent() != null) {
                        builder.opponentAvatar(getOpponent().avatar);
                    }
                    builder.fromRoomType(mMiniGameLaunch.getFromRoomType());
                    builder.fromPassword(mMiniGameLaunch.getFromPassword());
                    builder.fromRoomId(mMiniGameLaunch.getFromRoomId());
                    builder.fromWhisperRoom(mMiniGameLaunch.isFromWhisperRoom());
                    mMiniGameLaunch = builder.build();
                    mEnterUsers.clear();
                    switchLaunch(mMiniGameLaunch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during parsing or rebuilding marks the switch as done, so later
            // enter_server pushes are ignored instead of being treated as part of a switch.
            mSwitchProcess = MiniGameContext.MINI_PROCESS_GAME_SWITCH_DONE;
        }
    }

    /**
     * 监测小游戏response
     */
    public static void onServerResponseMessage(MiniGameContext context, ServerResponseEvent value) {
        // Static entry that handles a response synchronously on the caller's thread, unlike
        // onServerActionResponse, which queues it.
        context.handleServerResponseSafely(value);
    }

    private void handleServerResponseSafely(ServerResponseEvent value) {
        try {
            // Responses carry no branching: the type and payload string are forwarded unchanged to
            // the manager.
            mProcessManager.onMiniGameServerMessage(value.type, value.payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isMiniGameOrSudResponse(ServerResponseEvent event) {
        return (TextUtils.equals(event.getFromSocketType(), "mini_game") ||
                (TextUtils.equals(event.getFromSocketType(), "sud_game")));
    }

    public static boolean isMiniGameResponse(ServerResponseEvent value) {
        return isMiniGameOrSudResponse(value);
    }

    /**
     * 监听服务器推送
     */
    public static void onServerMessage(MiniGameContext context, ServerMessageEvent event) {
        context.handleServerMessageSafely(event);
    }

    /**
     * The response is wrapped in a runnable with case 16 and posted with no delay, so its handling
     * runs later through mSafeHandler, not on the publisher's call stack.
     */
    private void queueServerResponse(ServerResponseEvent value) {
        this.post(new DispatchRunnable19(16, this, value));
    }

    public static void onServerActionResponse(MiniGameContext context, ServerResponseEvent value) {
        context.queueServerResponse(value);
    }

    private void queueServerMessage(ServerMessageEvent event) {
        // Pushed messages are queued the same way, under case 14.
        this.post(new DispatchRunnable19(14, this, event));
    }

    public static void onServerActionMessage(MiniGameContext context, ServerMessageEvent event) {
        context.queueServerMessage(event);
    }

    private void sendAddFriendMessage(ViewEvent.RequestAddFriendEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("user_id", event.getToUserId());
            // The position sent is always 0, whatever seat the target user occupies.
            jsonObject.putOpt("position", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("add_friend", jsonObject, null, null);
    }

    public static void dispatchAddFriendRequest(MiniGameContext context,
            ViewEvent.RequestAddFriendEvent event) {
        context.sendAddFriendMessage(event);
    }

    /**
     * Synchronous and queued forms of the same enter result: onEnterSocketEngine handles it at
     * once, while dispatchEnterSocketResult posts it through queueEnterSocketResult.
     */
    public static void onEnterSocketEngine(Exception e, EnterRoomResult value, MiniGameContext context) {
        context.handleEnterSocketResult(e, value);
    }

    public static void dispatchEnterSocketResult(Exception e, EnterRoomResult value, MiniGameContext context) {
        context.queueEnterSocketResult(value, e);
    }

    /**
     * On error the exception text goes to the controller and the value is ignored; without an
     * error the value is handed to handleEnterServer.
     */
    public void handleEnterSocketResult(Exception e, EnterRoomResult value) {
        if (e != null) {
            e.printStackTrace();
            if (mMiniGameContextController != null) {
                this.mMiniGameContextController.postMessage(e.getMessage());
            }
        } else {
            handleEnterServer(value);
        }
    }

    private void queueEnterSocketResult(EnterRoomResult value, Exception e) {
        this.post(new CaseRunnable(this, 29, e, value));
    }

    public static void onLoadUrlError(MiniGameContext context, String errorMsg) {
        context.doLoadUrlError(errorMsg);
    }

    private void doLoadUrlError(String errorMsg) {
        mProcessManager.onLoadUrlError(errorMsg);
    }

    public static void onLoadUrlFinish(MiniGameContext context, String url) {
        context.doLoadUrlFinish(url);
    }

    private void doLoadUrlFinish(String url) {
        // The phase is updated before the manager is called, so listeners see
        // LOADING_RESOURCE_SUCCESS during onLoadUrlFinish.
        mCurProcess = MiniGameContext.MINI_PROCESS_LOADING_RESOURCE_SUCCESS;
        mProcessManager.onLoadUrlFinish(url);
    }

    /**
     * With no trace state, that is when tracing is not active, the caller's callback is returned
     * unchanged; otherwise it is wrapped together with the state and flag 1. The failed variant
     * below uses flag 0.
     */
    private static SocketCallBack trackedGiftMiniGameSuccess(GiftMiniGamePerfState state, SocketCallBack eventCallBack) {
        if (state == null) {
            return eventCallBack;
        }
        return new MiniGameContextCallBack(state, eventCallBack, 1);
    }

    private static SocketCallBack trackedGiftMiniGameFailed(GiftMiniGamePerfState state, SocketCallBack failedCallBack) {
        if (state == null) {
            return failedCallBack;
        }
        return new MiniGameContextCallBack(state, failedCallBack, 0);
    }

    private static GiftMiniGamePerfState beginGiftMiniGameTrace(
            SocketEvent.BaseEvent event,
            String giftKind,
            String endpoint) {
        PerformanceReporter.TraceContext trace = GiftPerformanceReporter.startTraceWithSites(
                MiniGameContext.class.getName());
        // When the trace is not active no phase is reported and null is returned, which makes
        // every later tracking call a no-op.
        if (!PerformanceReporter.isActive(trace)) {
            return null;
        }

        long startMs = SystemClock.elapsedRealtime();
        HashMap<String, Object> properties = GiftPerformanceReporter.toParamMap(
                "scene", "mini_game",
                "transport", "socket",
                "giftKind", giftKind,
                "giftType", event.getGift_type(),
                "mainType", event.getMainType(),
                "sendCount", Math.max(1, event.getSendCount()),
                "endpoint", endpoint,
                "allSeat", event.isAllSeat(),
                "targetType", event.isAllSeat() ? "all_seat" : "user",
                "targetCount", targetCount(event.getPeer_ids()));
        GiftPerformanceReporter.reportPhase(trace, "send_start", startMs, properties);
        return new GiftMiniGamePerfState(trace, startMs, properties);
    }

    private static int targetCount(List<String> peerIds) {
        // A null peer list counts as 0 targets rather than failing.
        return peerIds == null ? 0 : peerIds.size();
    }

    private static void trackGiftMiniGame(
            GiftMiniGamePerfState state,
            String phase,
            Integer errorCode,
            String errorType) {
        if (state == null) {
            return;
        }

        // The start properties are copied on every call, so error fields added for one phase never
        // leak into the shared map used by later phases; every phase is reported against the same
        // start time.
        HashMap<String, Object> properties = new HashMap<>(GiftMiniGamePerfState.getProperties(state));
        if (errorCode != null) {
            properties.put("errorCode", errorCode);
        }
        if (errorType != null) {
            properties.put("errorType", errorType);
        }
        GiftPerformanceReporter.reportPhase(
                GiftMiniGamePerfState.getTraceContext(state),
                phase,
                GiftMiniGamePerfState.getStartMs(state),
                properties);
    }

    public static void reportGiftMiniGameSuccess(
            GiftMiniGamePerfState state,
            SocketCallBack eventCallBack,
            int errCode,
            String errMsg) {
        // Only code 1000 counts as success. Any other code, for example 1001, is reported as
        // send_failed with errorCode 1001 and errorType socket_ack, and the caller's callback
        // still receives the original code.
        if (errCode == 1000) {
            trackGiftMiniGame(state, "send_success", null, null);
        } else {
            trackGiftMiniGame(state, "send_failed", errCode, "socket_ack");
        }
        if (eventCallBack != null) {
            eventCallBack.onCallBack(errCode, errMsg);
        }
    }

    public static void reportGiftMiniGameFailed(
            GiftMiniGamePerfState state,
            SocketCallBack failedCallBack,
            int errCode,
            String errMsg) {
        // The failure path always reports send_failed, then passes the code on to the caller's
        // failure callback if one was given.
        trackGiftMiniGame(state, "send_failed", errCode, "socket_ack");
        if (failedCallBack != null) {
            failedCallBack.onCallBack(errCode, errMsg);
        }
    }

    //-------------------------内部方法---------------------------//

    private void doStartGameReady(String data) {
        // These do* methods run from runnables posted by the API methods; where they set a phase,
        // they do so before notifying the manager.
        mCurProcess = MiniGameContext.MINI_PROCESS_GAMING;
        mProcessManager.onMiniGameStartServerReady(data);
    }

    private void doForceDestroy(String data) {
        mProcessManager.onMiniGameForceDestroy(data);
    }

    private void doForceIntoGame() {
        mCurProcess = MiniGameContext.MINI_PROCESS_GAMING;
        mProcessManager.onMiniGameDomShow();
    }

    private void doGameOverReady(String data) {
        mCurProcess = MiniGameContext.MINI_PROCESS_GAME_OVER;
        mProcessManager.onMiniGameOverServerReady(data);
    }

    private void doSwitchLaunch(MiniGameLaunch launch) {
        mProcessManager.onMiniGameSwitchLaunch(launch);
    }

    private void doSendMiniGameMessage(String eventName, String json) {
        mProcessManager.onMiniGameMessage(eventName, json);
    }

    //--------------------------extend dispatcher event -----------------------------//

    public static void dispatchStartGameReady(MiniGameContext context, String data) {
        context.doStartGameReady(data);
    }

    public static void dispatchSwitchLaunch(MiniGameContext context, MiniGameLaunch launch) {
        context.doSwitchLaunch(launch);
    }

    public static void dispatchGameOverReady(MiniGameContext context, String data) {
        context.doGameOverReady(data);
    }

    public static void dispatchForceIntoGame(MiniGameContext context) {
        context.doForceIntoGame();
    }

    public static void dispatchForceDestroy(MiniGameContext context, String data) {
        context.doForceDestroy(data);
    }

    public static void dispatchMiniGameMessage(MiniGameContext context, String eventName, String json) {
        context.doSendMiniGameMessage(eventName, json);
    }

    //--------------------------------------API-------------------------------------//
    public void loadUrlFinish(String url) {
        // Each API call only posts a runnable tagged with a case number; the state change and
        // manager call happen later on mSafeHandler.
        post(new MiniGameContextRunnable(this, url, 2));
    }

    public void loadUrlError(String errorMsg) {
        post(new MiniGameContextRunnable(this, errorMsg, 4));
    }

    public void startGameReady(String response) {
        post(new MiniGameContextRunnable(this, response, 3));
    }

    public void gameOverReady(String data) {
        post(new MiniGameContextRunnable(this, data, 1));
    }

    public void forceIntoGame() {
        post(new DispatchRunnable8(this, 17));
    }

    public void forceDestroy(String response) {
        post(new MiniGameContextRunnable(this, response, 0));
    }

    public void sendMiniGameMessage(String eventName, String json) {
        post(new CaseRunnable(this, 28, eventName, json));
    }

    public void registerProcess(MiniGameProcess miniGameProcess) {
        // Registered processes receive the manager callbacks triggered throughout this class;
        // unRegisterProcess stops them.
        mProcessManager.add(miniGameProcess);
    }

    public void unRegisterProcess(MiniGameProcess miniGameProcess) {
        mProcessManager.remove(miniGameProcess);
    }

    public void onServerActionSendGift(ServerActionChat.ServerActionChatGift gift) {
        mProcessManager.onServerActionSendGift(gift);
    }

    public void changeOppoAtGameOver() {
        JSONObject jsonObject = new JSONObject();
        try {
            // "change_user" is the same value that isSwitchOpponent tests against mSwitchType.
            jsonObject.put("type", "change_user");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("change_at_gameover", jsonObject, null, null);
    }

    public void changeGameAtGameOver(String gameType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "change_game" is the value isSwitchGame tests; the target game type goes with it.
            jsonObject.put("type", "change_game");
            jsonObject.put("game_type", gameType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("change_at_gameover", jsonObject, null, null);
    }

    public void SendCardMessageEvent(SocketEvent.SocketSendCardEvent event, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the first peer id is sent, or "" when the list is empty; display_type is
            // included only when non-empty, and send_count only when above 1, so a single send
            // leaves it out.
            jsonObject.put("peer_id", getFirstElement(event.getPeer_ids()));
            jsonObject.put("card_type", event.getGift_type());
            jsonObject.put("open_lock", event.getOpenLock());
            jsonObject.put("main_type", event.getMainType());
            if (!TextUtils.isEmpty(event.getDisplayType())) {
                jsonObject.put("display_type", event.getDisplayType());
            }
            if (event.getSendCount() > 1) {
                jsonObject.put("send_count", event.getSendCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns before any trace starts or send is queued, and neither
            // callback is invoked.
            return;
        }
        GiftMiniGamePerfState perfState = beginGiftMiniGameTrace(event, "card", "send_card");
        sendMessage("send_card", jsonObject,
                trackedGiftMiniGameSuccess(perfState, eventCallBack),
                trackedGiftMiniGameFailed(perfState, failedCallBack));
        // send_enqueued is reported right after sendMessage, which only posts the send, so this
        // phase marks queuing, not delivery.
        trackGiftMiniGame(perfState, "send_enqueued", null, null);
    }

    public void SendGiftMessageEvent(SocketEvent.SocketSendGiftEvent event, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peer_id", getFirstElement(event.getPeer_ids()));
            jsonObject.put("gift_type", event.getGift_type());
            // Unlike the card message, gift messages carry gPrice and use gift_type instead of
            // card_type.
            jsonObject.put("gPrice", event.getGiftPrice());
            jsonObject.put("open_lock", event.getOpenLock());
            jsonObject.put("main_type", event.getMainType());
            if (!TextUtils.isEmpty(event.getDisplayType())) {
                jsonObject.put("display_type", event.getDisplayType());
            }
            if (event.getSendCount() > 1) {
                jsonObject.put("send_count", event.getSendCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        GiftMiniGamePerfState perfState = beginGiftMiniGameTrace(event, "gift", "send_gift_v1");
        sendMessage("send_gift_v1", jsonObject,
                trackedGiftMiniGameSuccess(perfState, eventCallBack),
                trackedGiftMiniGameFailed(perfState, failedCallBack));
        trackGiftMiniGame(perfState, "send_enqueued", null, null);
    }

    public void SendSouvenirMessageEvent(SocketEvent.BaseEvent event, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peer_id", getFirstElement(event.getPeer_ids()));
            jsonObject.put("gift_type", event.getGift_type());
            jsonObject.put("gPrice", event.getGiftPrice());
            jsonObject.put("open_lock", event.getOpenLock());
            jsonObject.put("main_type", event.getMainType());
            if (!TextUtils.isEmpty(event.getDisplayType())) {
                jsonObject.put("display_type", event.getDisplayType());
            }
            if (event.getSendCount() > 1) {
                jsonObject.put("send_count", event.getSendCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Souvenirs use the same payload as gifts but go to the "send_gift_card_v1" endpoint under
        // the "souvenir" trace kind.
        GiftMiniGamePerfState perfState = beginGiftMiniGameTrace(event, "souvenir", "send_gift_card_v1");
        sendMessage("send_gift_card_v1", jsonObject,
                trackedGiftMiniGameSuccess(perfState, eventCallBack),
                trackedGiftMiniGameFailed(perfState, failedCallBack));
        trackGiftMiniGame(perfState, "send_enqueued", null, null);
    }

    private String getFirstElement(List<String> peerIds) {
        // An empty list yields "" as the peer id.
        if (peerIds.size() > 0) {
            return peerIds.get(0);
        } else {
            return "";
        }
    }

    /**
     * A JSON failure here is printed and the partly built object is still sent as a "chat"
     * message.
     */
    public void sendGiftChatMessage(String chatString, int from_id, int to_id, String giftType, String ticket) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", chatString);
            JSONObject giftMessage = new JSONObject();
            giftMessage.put("from", from_id);
            giftMessage.put("to", to_id);
            giftMessage.put("type", giftType);
            giftMessage.put("ticket", ticket);
            jsonObject.put("gift", giftMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("chat", jsonObject, null, null);
    }

    /**
     * If msg is not valid JSON, nothing is sent and no callback exists to be told.
     */
    public void sendMessage(String eventName, String msg) {
        try {
            sendMessage(eventName, new JSONObject(msg), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String eventName, JSONObject jsonObject, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        // Every outgoing message, including those from the static helpers, is queued on
        // mSafeHandler with case 25 before it reaches the socket.
        this.post(new DispatchRunnable(25, eventName, jsonObject, eventCallBack, failedCallBack));
    }

    public static void sendMessageViaEngine(String name, JSONObject jsonObject, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        doSendMessage(name, jsonObject, eventCallBack, failedCallBack);
    }

    private static void doSendMessage(String name, JSONObject jsonObject, SocketCallBack eventCallBack, SocketCallBack failedCallBack) {
        // When the engine or its socketEngine is missing, the message is dropped silently and
        // neither callback runs; send exceptions are also swallowed without invoking them.
        MiniGameSocketEngine miniGameSocketEngine = MainApplication.instance.getMiniGameSocketEngine();
        if (miniGameSocketEngine != null && miniGameSocketEngine.socketEngine != null) {
            try {
                miniGameSocketEngine.sendMessage(name, jsonObject, eventCallBack, failedCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addEnterUsers(EnterRoomResult.EnterRoomUserItem user) {
        mEnterUsers.add(user);
    }

    public void addAllEnterUsers(List<EnterRoomResult.EnterRoomUserItem> enterUsers) {
        mEnterUsers.addAll(enterUsers);
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void removeUser(int position) {
        // Every entry at the given position is removed, not just the first, so duplicates from
        // repeated joins are cleared together.
        Iterator<EnterRoomResult.EnterRoomUserItem> iterator = mEnterUsers.iterator();
        while (iterator.hasNext()) {
            EnterRoomResult.EnterRoomUserItem next = iterator.next();
            if (next.position == position) {
                iterator.remove();
            }
        }
    }

    public void clearOpponent() {
        // Keeps only entries that belong to the current user, the same test getOpponent uses in
        // reverse.
        Iterator<EnterRoomResult.EnterRoomUserItem> iterator = mEnterUsers.iterator();
        while (iterator.hasNext()) {
            EnterRoomResult.EnterRoomUserItem next = iterator.next();
            if (!CommonHelper.isCurrentUser(next.id)) {
                //不是自己
                iterator.remove();
            }
        }
    }

    public void reportProcessLoadingResource() {
        // Marks the start of resource loading, the first phase after MINI_PROCESS_NONE, and
        // records when it began.
        mCurProcess = MINI_PROCESS_LOADING_RESOURCE;
        mProcessResourceLoadingStartTime = System.currentTimeMillis();
    }

    public long getProcessResourceLoadingStartTime() {
        return mProcessResourceLoadingStartTime;
    }

    public long getProcessMatchingStartTime() {
        return mProcessMatchingStartTime;
    }

    public boolean isCurProcessMatching() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_MATCHING;
    }

    public long getProcessLoadingStartTime() {
        return mProcessLoadingStartTime;
    }

    public boolean isCurProcessLoading() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_LOADING;
    }

    public void setProcessResourceLoadingStartTime(long processResourceLoadingStartTime) {
        mProcessResourceLoadingStartTime = processResourceLoadingStartTime;
    }

    public boolean isCurProcessResourceLoading() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_LOADING_RESOURCE;
    }

    public void setProcessMatchingStartTime(long processMatchingStartTime) {
        mProcessMatchingStartTime = processMatchingStartTime;
    }

    public boolean isCurProcessMatched() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_MATCHED;
    }

    public boolean isCurProcessGameOver() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_GAME_OVER;
    }

    public boolean isCurProcessGaming() {
        return mCurProcess == MiniGameContext.MINI_PROCESS_GAMING;
    }

    public List<EnterRoomResult.EnterRoomUserItem> getEnterUsers() {
        return mEnterUsers;
    }

    public MiniGameLaunch getMiniGameLaunch() {
        return mMiniGameLaunch;
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    public void post(Runnable runnable) {
        this.post(runnable, 0);
    }

    public void post(Runnable runnable, long delay) {
        // All posts, including the zero-delay form above, go through SafeHandler; after destroy
        // releases it, further posts depend on how SafeHandler handles a released state.
        mSafeHandler.postDelaySafely(runnable, delay);
    }

    public void removePost(Runnable runnable) {
        mSafeHandler.removeCallbacks(runnable);
    }

    @Override
    public void destroy() {
        // Global gaming flags are cleared first, so other screens stop seeing this session even if
        // the socket teardown below fails.
        RxToolKit.removeSticky(this);
        GlobalUserState.getGlobalState().setGaming(false);
        GlobalUserState.getGlobalState().setCurGameType("");
        GlobalUserState.getGlobalState().setCurRoomId("");

        if (mProcessManager != null) {
            // The manager is destroyed and set to null, so registered processes get no further
            // callbacks from this context.
            mProcessManager.destroy();
            mProcessManager = null;
        }
        if (mMiniGameLaunch != null) {
            mMiniGameLaunch = null;
        }

        try {
            MiniGameSocketEngine miniGameSocketEngine = MainApplication.instance.getMiniGameSocketEngine();
            if (miniGameSocketEngine != null && miniGameSocketEngine.socketEngine != null) {
                PLog.logInfo("send_leave", "Exec Destroy: -- " + TAG);
                // A "leave" message with no payload is sent directly through the engine, not
                // through sendMessage, since the handler is about to be released.
                miniGameSocketEngine.sendMessage("leave", null, null, null);
                RoomSocketEngineHelper.userLeaveReportRN();
                // 延迟释放 socket
                SocketEngine socketEngine = miniGameSocketEngine.socketEngine;
                if (socketEngine != null) {
                    socketEngine.log("releaseDelay: ");
                    // The socket is released 1000 ms later by a posted task so the leave message
                    // has time to go out; the engine's reference is cleared at once, which makes
                    // isSocketExist false and doSendMessage drop any later sends.
                    socketEngine.postDelayed(new SocketEngineTask(socketEngine, 1), 1000L);
                    miniGameSocketEngine.socketEngine = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSafeHandler.release();
        mEnterUsers.clear();
    }

    public IObservableRoomMessageList intMessageList(MsgObserver value) {
        // Each call creates a new list and replaces the previous one, so observers attached to an
        // earlier list stop receiving chat messages.
        mMessageList = new RoomMessageList();
        mMessageList.addObserver(value);
        return mMessageList;
    }

    public boolean isSocketExist() {
        MiniGameSocketEngine miniGameSocketEngine = MainApplication.instance.getMiniGameSocketEngine();
        return miniGameSocketEngine != null && miniGameSocketEngine.socketEngine != null;
    }

    public boolean isAgainAble() {
        return mAgainAble;
    }

    public void setAgainAble(boolean mAgainAble) {
        this.mAgainAble = mAgainAble;
    }

    /**
     * Both tests compare the stored switch type with ==-style string equality; both are false
     * before any switch message.
     */
    public boolean isSwitchGame() {
        return TextUtils.equals(mSwitchType, "change_game");
    }

    public boolean isSwitchOpponent() {
        return TextUtils.equals(mSwitchType, "change_user");
    }

    /**
     * 当前是否正在切换小游戏
     */
    public boolean isSwitchProcessGameSwitching() {
        return mSwitchProcess == MINI_PROCESS_GAME_SWITCHING;
    }

    /**
     * 当前切换小游戏 是否 加载完毕
     */
    public boolean isSwitchProcessGameSwitchDone() {
        return mSwitchProcess == MINI_PROCESS_GAME_SWITCH_DONE;
    }

    /**
     * 切换小游戏完成
     */
    public void gameSwitchDone() {
        // Ending the switch makes isSwitchProcessGameSwitching false, so enter_server pushes are
        // ignored again from this point.
        mSwitchProcess = MiniGameContext.MINI_PROCESS_GAME_SWITCH_DONE;
        mProcessManager.onMiniGameSwitchDone();
    }

    public void switchLaunch(MiniGameLaunch switchLaunch) {
        // The new launch is passed to the manager later, through a runnable posted with case 15.
        post(new DispatchRunnable19(15, this, switchLaunch));
    }

    public void initSocketEngine() {
        // Nothing happens when the application has no mini-game engine; entering the room uses
        // this launch and a dispatcher bound to this context.
        MiniGameSocketEngine miniGameSocketEngine = MainApplication.instance.getMiniGameSocketEngine();
        if (miniGameSocketEngine != null) {
            miniGameSocketEngine.enterRoom(mMiniGameLaunch, new CallbackDispatcher2(this, 3));
            if (miniGameSocketEngine.socketEngine != null) {
                miniGameSocketEngine.socketEngine.post(new SocketEngineTask(miniGameSocketEngine.socketEngine, 2));
            }
        }
    }

    public EnterRoomResult.EnterRoomUserItem getOpponent() {
        // Returns the first entry that is not the current user, or null when only this client, or
        // nobody, is in the list.
        for (EnterRoomResult.EnterRoomUserItem item : mEnterUsers) {
            if (!CommonHelper.isCurrentUser(item.id)) {
                return item;
            }
        }
        return null;
    }

    public EnterRoomResult.RoomServerMessage getRoomServerMessage() {
        return mRoomServerMessage;
    }

    /**
     * 检查双人是否都满
     */
    public boolean checkGameMember(EnterRoomResult serverResponse) {
        // Counts the server's users map rather than mEnterUsers; a null room or null map throws,
        // and the exception is caught and returns false.
        try {
            if (serverResponse.room.users.size() == 2) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Immutable record of one traced send: trace context, start time and base properties, read
     * through static accessors by trackGiftMiniGame.
     */
    public static final class GiftMiniGamePerfState {
        private final PerformanceReporter.TraceContext traceContext;
        private final long startMs;
        private final HashMap<String, Object> properties;

        public GiftMiniGamePerfState(
                PerformanceReporter.TraceContext traceContext,
                long startMs,
                HashMap<String, Object> properties) {
            this.traceContext = traceContext;
            this.startMs = startMs;
            this.properties = properties;
        }

        public static HashMap<String, Object> getProperties(GiftMiniGamePerfState state) {
            return state.properties;
        }

        public static long getStartMs(GiftMiniGamePerfState state) {
            return state.startMs;
        }

        public static PerformanceReporter.TraceContext getTraceContext(GiftMiniGamePerfState state) {
            return state.traceContext;
        }
    }
}
