/*
 * Runs one socket connection on a handler thread: it builds the connection query, opens the
 * socket, frames outgoing events, registers reply callbacks with a task manager, sends heartbeats
 * and schedules reconnects. sendMessage sends on the calling thread, while sendRaw and its aliases
 * queue work on the handler, which postDelayed drops once the worker thread has stopped.
 * Connection flags, observers and the active state share stateLock; connect id and the reconnect
 * flag share connectIdLock; the session id has sessionLock. configure must run before connect,
 * since connect opens nothing and no frame is sent while socketIO is null.
 */
package cybemex.project.common.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.MessageCache;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DispatchRunnable11;
import unnamed.EngineFieldSetter;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;
import unnamed.SocketEngineEventListener;
import unnamed.SocketEngineTask;
import unnamed.SocketEventListener;
import unnamed.SocketReconnectCallBack;
import unnamed.TextBuildUtils;

public class SocketEngine {
    /**
     * Created and started by the first constructor; the global constructor takes one from its
     * caller instead. postDelayed checks isAlive on it, so once this thread has stopped every post
     * is silently dropped.
     */
    public HandlerThread workerThread = null;
    public Handler handler = null;

    /**
     * Built once by configure and null until then; connect, send and sendMessage send nothing
     * while it is null.
     */
    public GameSocketIO socketIO;

    // 缓存线程数的静态变量
    public static volatile int cachedThreadCount = 0;
    /**
     * Wall-clock time in milliseconds when cachedThreadCount was read; both fields are static, so
     * every engine in the process shares one reading for up to 1000 ms.
     */
    public static volatile long cachedThreadCountTime = 0L;
    // 基础连接信息
    public final String socketName;
    // 房间连接信息
    public RoomInfo roomInfo;
    // 唯一区分实例
    public String instanceTag;
    // 拓展参数
    public String extraParam = "";
    // 拓展自定义参数
    public String extraSessionTag = "";
    // socketType
    public String socketType = "werewolf";
    // 未激活时缓存的事件
    public MessageCache messageCache;
    // socket 连接是否断开
    public boolean socketDisconnect = false;
    // socket 是否开启
    public boolean socketOpen = false;
    // socket 是否有error
    public boolean socketError = false;
    // socket 连接状态
    public boolean active = false;
    // 是否是全局单例
    public boolean isGlobal = false;
    // Socket ConnectId
    public String connectId = "";
    // Socket是否需要重联
    public boolean socketNeedReconnect = false;
    // socket 重连次数
    public int reconnectCount = 0;
    /**
     * executeReconnect reports failure when reconnectCount equals this value and then resets the
     * count to 0; reconnects started by a close notice are not counted toward it.
     */
    public int maxReconnectCount = 12;
    // socket 是否前台
    public boolean inFront = true;
    // pair 房是否已共享（在 lock 下读写）
    public boolean sharePair = false;

    /**
     * Guarded by stateLock like the flags above: entering a room is refused while set; events
     * still waiting when the engine is released; the room left behind by a switch; set while
     * cached messages are flushed.
     */
    public boolean enterBlocked = false;
    public final java.util.ArrayList pendingEvents = new java.util.ArrayList<>();
    public RoomInfo previousRoom;
    // close 快速重连策略
    public final CloseNoticeReconnectPolicy closeNoticePolicy = new CloseNoticeReconnectPolicy();
    // socket 重连
    public final Runnable reconnectRunnable = new Runnable() {
        @Override
        public final void run() {
            // executeReconnect sets closed; it is read and cleared here in one step, so only this
            // run is treated as a close-notice reconnect.
            boolean closeTriggered = closeNoticePolicy.closed;
            closeNoticePolicy.closed = false;
            log("execute reconnect".concat(closeTriggered ? " (conn_close)" : ""));
            // Runs before open() so the reopened connection already uses the changed query.
            socketIO.removeJumpEnterFromQuery();
            if (socketIO.socket != null) {
                socketIO.socket.open();
            }
            // Fast reconnects after a close notice leave the count alone, so they never bring it
            // closer to maxReconnectCount.
            if (!closeTriggered) {
                reconnectCount++;
            }
        }
    };
    // socket 心跳
    public final Runnable heartBeatRunnable = new SocketEngineTask(this, 5);
    // socket 打开超时检查
    public final Runnable openCheckRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean isOpen;
            // setSocketOpen writes socketOpen under stateLock, so it is read under the same lock
            // here.
            synchronized (stateLock) {
                isOpen = socketOpen;
            }
            log("isSocketOpen " + isOpen);
            if (!isOpen) {
                // openListener is cleared after onError, so a late check cannot fire onError a
                // second time.
                if (openListener != null) {
                    openListener.onError();
                    openListener = null;
                }
                if (lifeCycleListener != null) {
                    lifeCycleListener.onFailure();
                }
            }
        }
    };
    /**
     * A single shared JSONObject: sendEvent puts it in place of a null gameData, and the four
     * constants below are the same instance.
     */
    public static final JSONObject EMPTY_OBJECT = new JSONObject();
    public static final JSONObject JSON_PAYLOAD = EMPTY_OBJECT;
    public static final JSONObject DEFAULT_PAYLOAD = EMPTY_OBJECT;
    public static final JSONObject SOCKET_ACCEPT = EMPTY_OBJECT;
    public static final JSONObject defaultPayload = EMPTY_OBJECT;
    // 事件回调
    public final HashMap callbackMap = new HashMap<>();
    // observer
    public final ArrayList<SocketEngineObserver> observers = new ArrayList<>();
    // 初始化监听
    public SocketEngineOpenListener openListener;
    // 生命周期监听
    public SocketEngineLifeCycleListener lifeCycleListener;
    // 心跳
    public long lastHeartbeatTime = 0L;

    // 最后一次任务接收到消息的时间
    public volatile long lastReceiveTime = 0L;
    // task Manager
    public final SocketEngineTaskManager taskManager;
    public long lastConnectTime = 0L;

    // 等待中的channel
    public String pendingChannel = "";
    public String pendingEvent = "";

    public long lastEventTime = 0L;

    /**
     * Read under sessionLock; when non-empty it is placed in every frame between the encoded
     * message and the event name.
     */
    public String sessionId = "";
    public final Object sessionLock = new Object();
    public final Object stateLock = new Object();
    public final Object connectIdLock = new Object();
    /**
     * lock is the same object as stateLock, so code synchronizing on either one excludes code
     * holding the other.
     */
    public final Object lock = stateLock;

    public final Random random;
    /**
     * Maps task id to each SocketEngineARQTask that sendMessage creates for an event listed in
     * arqEventNames.
     */
    public HashMap arqTasks;
    /**
     * Event names that sendMessage pairs with a SocketEngineARQTask; both constructors start it
     * empty.
     */
    public final ArrayList<String> arqEventNames;

    /**
     * Builds an engine with its own worker thread, named socketName plus "_WorkerThread" and
     * started here, and a task manager on the same handler, so task timeouts run on that thread.
     * instanceTag ends up as socketName, socketType and hashCode joined. An empty or null
     * socketType throws IllegalArgumentException, so ("room", "", x) fails.
     */
    public SocketEngine(String socketName, String socketType, String extraParam) {
        this.socketName = socketName;
        this.instanceTag = TextBuildUtils.builderOf(socketName).append(hashCode()).toString();
        this.extraParam = extraParam;
        this.random = new Random();
        if (!TextUtils.isEmpty(socketType)) {
            this.socketType = socketType;
            this.engineType = socketType;
            instanceTag = MessageFormatUtil.newStringBuilderOf(socketName, socketType).append(Integer.toString(hashCode())).toString();
            this.messageCache = new MessageCache<>();
            this.arqTasks = new HashMap<>();
            this.arqEventNames = new ArrayList<>();
            workerThread = new HandlerThread(socketName.concat("_WorkerThread"));
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
            this.taskManager = new SocketEngineTaskManager(socketName, socketType, handler);
            this.isGlobal = false;
        } else {
            throw new IllegalArgumentException("Socket Type Must Be Not Null!!!!");
        }
    }

    /**
     * Builds the global engine on a thread and handler that the caller owns and this constructor
     * does not start; either one being null throws IllegalArgumentException. socketType is fixed
     * to "global", so resolveEventName adds "_server" to every task name of this engine.
     */
    public SocketEngine(String extraParam, Handler handler, HandlerThread worker) {
        this.socketName = "GlobalSocketEngine";
        this.instanceTag = "GlobalSocketEngine" + hashCode();
        this.extraParam = extraParam;
        this.random = new Random();
        String socketType = "global";
        if (!TextUtils.isEmpty(socketType)) {
            if (handler != null && worker != null) {
                this.socketType = socketType;
                this.engineType = socketType;
                instanceTag = "GlobalSocketEngine" + socketType + Integer.toString(hashCode());
                this.messageCache = new MessageCache<>();
                this.arqTasks = new HashMap<>();
                this.arqEventNames = new ArrayList<>();
                this.handler = handler;
                this.workerThread = worker;
                this.taskManager = new SocketEngineTaskManager("GlobalSocketEngine", socketType, handler);
                this.isGlobal = true;
            } else {
                throw new IllegalArgumentException("Socket Thread or Handler Must Be Not Null!!!!");
            }
        } else {
            throw new IllegalArgumentException("Socket Type Must Be Not Null!!!!");
        }
    }

    /** The last close reason, stored by onSocketClose on the worker thread. */
    public String firstStoredValue;
    /** The last error, stored by onSocketError on the worker thread. */
    public String secondStoredValue;

    public final void onSocketClose(String value) {
        // The value is applied on the worker thread by an EngineFieldSetter; if that thread is no
        // longer alive, postDelayed drops it and nothing is stored.
        postRunnable(new EngineFieldSetter(this, value, 0));
    }

    public final void onSocketError(String value) {
        postRunnable(new EngineFieldSetter(this, value, 1));
    }

    // ——————————————————————————————socket 消息发送相关————————————————————————————————————

    public final void sendEvent(String channel, String event, String taskKey, String msgId, JSONObject gameData, SocketCallBack onCallback, SocketCallBack onTimeout) {
        try {
            // leave marks the socket disconnected before anything else, even when the send below
            // is refused.
            if (TextUtils.equals(event, "leave")) {
                setSocketDisconnect();
            }
            // While socketError is set nothing is sent: only onTimeout hears of it, with code 1001
            // and the network-unavailable text, and onCallback is not called.
            if (socketError) {
                if (onTimeout != null) {
                    onTimeout.onCallBack(1001, MessageUtils.getString(R.string.network_is_unavailable));
                }
                return;
            }

            if (TextUtils.isEmpty(msgId)) {
                msgId = Utils.createMsgId();
            }
            if (gameData == null) {
                gameData = EMPTY_OBJECT;
            }
            // With no callbacks the event is sent without a task. Otherwise the task is always
            // added before sendMessage, so a fast reply finds it waiting.
            if (onCallback == null && onTimeout == null) {
                sendMessage(channel, event, msgId, gameData);
            } else if (TextUtils.equals(event, "send_gift_v1")
                    || TextUtils.equals(event, "send_card")
                    || TextUtils.equals(event, "send_gift_card_v1")
                    || TextUtils.equals(event, "send_gift_to_all_seat")
                    || TextUtils.equals(event, "send_card_to_all_seat")
                    || TextUtils.equals(event, "send_graffiti_gift_card")
                    || TextUtils.equals(event, "send_gift_card_to_all_seat")) {
                // Gift and card events wait 60000 ms and are matched by msgId with "response";
                // enter waits 60000 ms with no key; every other event passes 0 ms and the caller's
                // taskKey.
                taskManager.addTask(resolveEventName(event), onCallback, onTimeout, 60000L, msgId, "response");
                sendMessage(channel, event, msgId, gameData);
            } else if (TextUtils.equals(event, "enter")) {
                taskManager.addTask(resolveEventName(event), onCallback, onTimeout, 60000L);
                sendMessage(channel, event, msgId, gameData);
            } else {
                taskManager.addTask(resolveEventName(event), onCallback, onTimeout, 0L, taskKey);
                sendMessage(channel, event, msgId, gameData);
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, and the method returns nothing, so the
            // caller gets no sign of the failure here.
            e.printStackTrace();
        }

    }

    /**
     * Matches the escaped form, with a backslash before each quote, because sendMessage puts the
     * encoded message into a JSONArray as a string and JSONArray.toString escapes its quotes; an
     * unescaped "type":"ping" does not match. A null or empty message returns false.
     */
    public static boolean isHeartbeatMessage(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }
        return message.contains("\\\"type\\\":\\\"ping\\\"")
                || message.contains("\\\"type\\\":\\\"pong\\\"")
                || message.contains("\\\"type\\\":\\\"unspeak\\\"")
                || message.contains("\\\"type\\\":\\\"like_room\\\"");
    }

    public final void sendMessage(String channel, String event, String msgId, JSONObject gameData) {
        // An event listed in arqEventNames also gets a SocketEngineARQTask, bound to the worker
        // handler and started before the frame is built; it is stored by task id even when
        // socketIO is null and nothing is sent.
        if (arqEventNames.contains(event)) {
            ReportEventUtils.reportTotalCount();
            SocketEngineARQTask arqTask = new SocketEngineARQTask(this, event, gameData, msgId);
            arqTask.replaceRespondId();
            arqTask.bindHandler(handler);
            arqTask.startCheck();
            if (arqTasks != null) {
                arqTasks.put(arqTask.getTaskId(), arqTask);
            }
        }
        // msgId is reused to hold first the encoded message and later the whole frame.
        msgId = Utils.createSendMessageFromJsonToString(event, gameData, msgId);
        StringBuilder dataBuilder = new StringBuilder();
        // The frame is "2" followed by a JSON array of channel, encoded message, session id if
        // set, event, and extraSessionTag if set. For example, with no session or tag it is
        // 2["message",<encoded>,"ping"], so the event's index in the array depends on whether a
        // session id is set.
        dataBuilder.append("2");
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(channel);
        jsonArray.put(msgId);
        String sessionId;
        synchronized (sessionLock) {
            sessionId = this.sessionId;
        }
        if (!TextUtils.isEmpty(sessionId)) {
            synchronized (sessionLock) {
                sessionId = this.sessionId;
            }
            jsonArray.put(sessionId);
        }
        jsonArray.put(event);
        if (!TextUtils.isEmpty(extraSessionTag)) {
            jsonArray.put(extraSessionTag);
        }
        dataBuilder.append(jsonArray.toString());
        msgId = dataBuilder.toString();
        if (socketIO != null) {
            // Heartbeat frames are neither logged nor posted as SendMessageEvent, which keeps the
            // 20-second pings out of the logs.
            if (!isHeartbeatMessage(msgId)) {
                RxToolKit.post(new GameEvent.SendMessageEvent(LogStringUtils.concatTwo("发送的数据\n", msgId)));
                log("Send Msg: " + msgId);
            }
            socketIO.send(msgId);
        }
    }

    public static void sendHeartbeat(SocketEngine engine) {
        long now = SystemClock.elapsedRealtime();
        long lastHeartbeat = engine.lastHeartbeatTime;
        // Both gaps are -1 when there is no earlier time; a last heartbeat at 100000 and now at
        // 120500 gives actualIntervalMs=20500.
        long intervalMs = lastHeartbeat == 0L ? -1L : now - lastHeartbeat;
        long recvGapMs = engine.lastReceiveTime != 0L ? now - engine.lastReceiveTime : -1L;
        // The time is stored before sending, so the next call measures from this attempt even if
        // the queued send is dropped.
        engine.lastHeartbeatTime = now;
        StringBuilder builder = new StringBuilder("[SOCKET_HB] front=");
        builder.append(engine.inFront);
        builder.append(" actualIntervalMs=");
        builder.append(intervalMs);
        TextBuildUtils.appendLongBetween(builder, " sinceRecvMs=", recvGapMs, " reconn=");
        engine.log(builder.append(engine.reconnectCount).append(" cid=").append(engine.connectId).toString());
        JSONObject data = new JSONObject();
        try {
            data.put("front", engine.inFront);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes through sendRaw, so the ping is queued on the worker thread rather than sent here.
        engine.sendRaw("ping", data, (SocketCallBack) null, (SocketCallBack) null);
        if (engine.handler != null) {
            // Re-posts heartBeatRunnable 20000 ms later; stopHeartBeat removes the queued one.
            engine.handler.postDelayed(engine.heartBeatRunnable, 20000L);
        }
    }

    // ——————————————————————————————socket 消息回调相关————————————————————————————————————

    public final void addObserver(SocketEngineObserver engineObserver) {
        // Observers change under stateLock; requestReconnect and executeReconnect copy the list
        // under the same lock and call the copy, so an observer may remove itself from inside a
        // callback.
        synchronized (stateLock) {
            observers.add(engineObserver);
        }
    }

    public final void removeObserver(SocketEngineObserver engineObserver) {
        synchronized (stateLock) {
            observers.remove(engineObserver);
        }
    }

    // ———————————————————工具函数———————————————————————————

    public final void configure(final String host, final String roomType, final String roomId, final String password, final String childType, final String from, boolean jumpEnter) {
        // Only the first call creates the socket; while socketIO is set, later calls keep the old
        // host and query.
        if (socketIO == null) {
            socketIO = new GameSocketIO(host, "/werewolf", buildQueryString(roomType, roomId, password, childType, from, jumpEnter));
        }
    }

    public final void connect(String server, String host) {
        if (socketIO != null) {
            // Listeners are registered before open() so that events raised by the open call reach
            // them.
            socketIO.on("open", new SocketEventListener(this, 0));
            socketIO.on("message", new SocketEventListener(this, 1));
            socketIO.on("close", new SocketEventListener(this, 2));
            socketIO.on("error", new SocketEventListener(this, 3));
            socketIO.on("transport", new SocketEngineEventListener(this, server, host, 1));

            if (socketIO.socket != null) {
                socketIO.socket.open();
            }
            // The open check runs 60000 ms later and reports an error unless setSocketOpen(true)
            // has been called by then.
            this.postDelayed(openCheckRunnable, 60000L);
        }
    }

    public final String buildQueryString(String roomType, String roomId, String password, String childType, String from, boolean jumpEnter) {
        // password, child_type and from are added only when non-empty, and jump_enter always comes
        // last as true or false. Values are appended as given, so jumpEnter false with only from =
        // "home" set ends in "&from=home&jump_enter=false".
        StringBuilder mQueryBuilder = TextBuildUtils.concatToBuilder("room_id=", roomId, "&room_type=", roomType, "&connect_type=enter&user_id=");
        mQueryBuilder.append(GlobalUserState.getGlobalState().getUserId());
        if (!TextUtils.isEmpty(password)) {
            mQueryBuilder.append("&password=").append(password);
        }
        if (!TextUtils.isEmpty(childType)) {
            mQueryBuilder.append("&child_type=").append(childType);
        }
        if (!TextUtils.isEmpty(from)) {
            mQueryBuilder.append("&from=").append(from);
        }
        mQueryBuilder.append("&jump_enter=").append(jumpEnter);
        PLog.debug(socketName, "queryData:" + mQueryBuilder.toString());
        return mQueryBuilder.toString();
    }

    public final void postRunnable(final Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    /**
     * Posts only while a handler exists and the worker thread is alive; otherwise the runnable is
     * dropped without notice, and that includes every send queued through sendRaw.
     */
    public final void postDelayed(final Runnable runnable, final long delay) {
        try {
            if (handler != null && workerThread != null && workerThread.isAlive()) {
                handler.postDelayed(runnable, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "_server" only for mini_game, global and sud_game; werewolf, audio and any other
     * type keep the name as it is. So "enter" becomes "enter_server" on the global engine.
     */
    public final String resolveEventName(String event) {
        return !TextUtils.equals(socketType, "werewolf") &&
                !TextUtils.equals(socketType, "audio") &&
                (TextUtils.equals(socketType, "mini_game") ||
                        TextUtils.equals(socketType, "global") ||
                        TextUtils.equals(socketType, "sud_game")) ?
                ObfuscationFreeHelpers.concatStrings(event, "_server") : event;

    }

    /**
     * connectId and socketNeedReconnect are guarded by connectIdLock, not stateLock.
     */
    public final String getConnectId() {
        synchronized (connectIdLock) {
            String connectId = this.connectId;
            log("getConnectId " + connectId);
            return connectId;
        }
    }

    public final void setSocketConnectId(String connectId) {
        synchronized (connectIdLock) {
            this.connectId = connectId;
            log("setSocketConnectId " + connectId);
        }
    }

    public final void requestReconnect(String connectId) {
        // Ends any earlier reconnect task first, so only one callback pair waits for the reply.
        taskManager.endTaskForce("reconnect");
        log("requestReconnect " + connectId);
        JSONObject paramJson = new JSONObject();
        try {
            // If the put fails the request still goes out, without connect_id.
            paramJson.put("connect_id", connectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The task is added and the observers are told before the frame goes out, so a reply is
        // already expected when it arrives.
        taskManager.addTask("reconnect", new SocketReconnectCallBack(this, 0), new SocketReconnectCallBack(this, 1));
        log("reconnect Start");
        ArrayList<SocketEngineObserver> reconnectObservers;
        synchronized (stateLock) {
            reconnectObservers = new ArrayList<>(this.observers);
        }
        if (!reconnectObservers.isEmpty()) {
            for (SocketEngineObserver observer : reconnectObservers) {
                observer.onReconnect();
            }
        }
        // Sent directly on the calling thread with a fresh msgId, not through sendRaw.
        sendMessage("message", "reconnect", Utils.createMsgId(), paramJson);
    }

    public final boolean isSocketNeedReconnect() {
        synchronized (connectIdLock) {
            boolean reconnect = this.socketNeedReconnect;
            log("getSocketNeedReconnect " + reconnect);
            return reconnect;
        }
    }

    public final void setSocketNeedReconnect(boolean reconnect) {
        synchronized (connectIdLock) {
            this.socketNeedReconnect = reconnect;
            this.log("requestSocketNeedReconnect " + reconnect);
        }
    }

    public final boolean isActive() {
        synchronized (stateLock) {
            return active;
        }
    }

    public final void setSocketOpen(boolean isOpen) {
        synchronized (stateLock) {
            socketOpen = isOpen;
        }
        log("setSocketOpen " + isOpen);
    }

    public final void setSocketDisconnect() {
        synchronized (stateLock) {
            socketDisconnect = true;
        }
        log("setSocketDisconnect true");
    }

    public final void setSocketError(boolean isError) {
        synchronized (stateLock) {
            socketError = isError;
        }
        log("setSocketError " + isError);
    }

    public final void executeReconnect() {
        int maxRetries = 450;
        final int slowDownRetries = 350;
        final long normalDelay = 5000;
        final long slowDelay = 30000;

        // This branch runs only when reconnectCount is exactly Integer.MAX_VALUE; it paces retries
        // by the process thread count instead of by the retry limit.
        if (reconnectCount == Integer.MAX_VALUE) {
            long now = System.currentTimeMillis();
            int threadCount;
            // A reading is reused for 1000 ms across all engines; a cached count of 0 is never
            // reused.
            if (now - cachedThreadCountTime < 1000 && cachedThreadCount > 0) {
                threadCount = cachedThreadCount;
            } else {
                threadCount = 0;
                BufferedReader br = null;
                try {
                    // The "Threads:" line holds the thread count; substring(8) drops the
                    // 8-character label, so "Threads:\t360" parses as 360.
                    br = new BufferedReader(new FileReader("/proc/self/status"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (line.startsWith("Threads:")) {
                            threadCount = Integer.parseInt(line.substring(8).trim());
                            break;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
                // If the file cannot be read or parsed, the count falls back to the number of live
                // Java threads.
                if (threadCount <= 0) {
                    threadCount = Thread.getAllStackTraces().size();
                }
                cachedThreadCount = threadCount;
                cachedThreadCountTime = now;
            }

            long reportReconnectDelayTime;
            // 350 or more threads, 450 and above included, gives slowDelay; fewer gives
            // normalDelay. For example, 360 threads waits 30000 ms and 200 threads waits 5000 ms.
            if (threadCount >= maxRetries) {
                log("executeReconnect paused, threadCount=" + threadCount + " >= " + maxRetries);
                reportReconnectDelayTime = slowDelay;
            } else if (threadCount >= slowDownRetries) {
                log("executeReconnect slowed, threadCount=" + threadCount + " >= " + slowDownRetries);
                reportReconnectDelayTime = slowDelay;
            } else {
                reportReconnectDelayTime = normalDelay;
            }
            // Any queued reconnect is removed first, so at most one is pending; it is posted again
            // only while a reconnect is still needed.
            if (handler != null) {
                handler.removeCallbacks(reconnectRunnable);
            }
            if (isSocketNeedReconnect()) {
                postDelayed(reconnectRunnable, reportReconnectDelayTime);
            }
            return;
        }

        // Matches only on equality with maxReconnectCount. Observers then get onFailure(-1, ""), a
        // ReConnectedFailedEvent is dispatched, and the count restarts at 0 so later failures can
        // start a new series.
        if (reconnectCount == maxReconnectCount) {
            if (handler != null) {
                handler.removeCallbacks(reconnectRunnable);
            }
            ArrayList<SocketEngineObserver> failureObservers;
            synchronized (stateLock) {
                failureObservers = new ArrayList<>(observers);
            }
            if (!failureObservers.isEmpty()) {
                for (SocketEngineObserver observer : failureObservers) {
                    observer.onFailure(-1, "");
                }
            }
            dispatchEvent(new SocketEvent.ReConnectedFailedEvent(socketType, 0));
            reconnectCount = 0;
        } else {
            if (handler != null) {
                handler.removeCallbacks(reconnectRunnable);
            }
            if (isSocketNeedReconnect()) {
                CloseNoticeReconnectPolicy policy = closeNoticePolicy;
                long now = SystemClock.elapsedRealtime();
                // 收到 close 通知后，在时间窗口内且 30 秒内未快速重连过，才走快速重连
                if (policy.closeNoticePending) {
                    // closeNoticePending is consumed even when the fast path is refused, so one
                    // notice gives at most one chance.
                    policy.closeNoticePending = false;
                    boolean withinWindow = now - policy.closeNoticeTime <= policy.closeNoticeWindowMs;
                    // If the window covers 500 ms, a notice followed 500 ms later by this call,
                    // with no fast reconnect yet, gives 200 ms. Another notice 10 s later gives
                    // 5000 ms, because the last fast reconnect was less than 30000 ms earlier.
                    boolean allowed = !policy.fastReconnectUsed || now - policy.lastFastReconnectTime >= 30000L;
                    if (withinWindow && allowed) {
                        policy.closed = true;
                        policy.fastReconnectUsed = true;
                        policy.lastFastReconnectTime = now;
                    }
                }
                // closed is cleared only when reconnectRunnable runs, so if a queued run was
                // removed above while closed was set, this call still uses 200 ms.
                long reconnectDelay = policy.closed ? 200L : normalDelay;
                if (reconnectDelay != normalDelay) {
                    log("executeReconnect after conn_close, delay=" + reconnectDelay);
                }
                postDelayed(reconnectRunnable, reconnectDelay);
            }
        }
    }

    public final void dispatchEvent(Object event) {
        // While active the event goes to both RxToolKit and the default EventBus; otherwise it
        // waits in messageCache.
        if (this.isActive()) {
            RxToolKit.post(event);
            EventBus.getDefault().post(event);
        } else if (this.messageCache != null) {
            this.messageCache.push(event);
        }
    }

    public final void log(String msg) {
        // Every line starts Thread[name]:[socketType]:[hashCode]:, so engines sharing one thread
        // can be told apart.
        StringBuilder sb = new StringBuilder();
        sb.append("Thread[");
        sb.append(Thread.currentThread().getName());
        sb.append("]:[");
        sb.append(socketType);
        sb.append("]:[");
        sb.append(hashCode());
        sb.append("]:");
        LogStringUtils.appendAndLog(sb, msg, socketName);
    }

    public final void sendRaw(String event, JSONObject data, SocketCallBack onCallback, SocketCallBack onTimeout) {
        // Queues the send on the worker thread and returns at once; with a dead worker thread
        // nothing is sent.
        postRunnable(new DispatchRunnable11(this, event, data, onCallback, onTimeout, "", 6));
    }

    /**
     * A ready-made frame to send again when the socket reopens (SocketEventRunnable). No step of
     * this engine keeps one under any name, so it stays empty and that resend does not run.
     */
    public String pendingMessage = "";

    public final String getPendingMessage() {
        return pendingMessage;
    }

    /** A kept frame goes out again only when a reconnect was asked for. */
    public final boolean shouldResend() {
        return isSocketNeedReconnect();
    }

    /** Sends a ready-made frame as it is; nothing is sent while socketIO is null. */
    public final void send(String frame) {
        if (socketIO != null) {
            socketIO.send(frame);
        }
    }

    /**
     * Sends on the calling thread, which must be the worker thread. consumeType is the task key
     * and the frame's msg_id, which the server's reply names as r_id.
     */
    public final void emitNow(String event, JSONObject data, SocketCallBack onCallback, SocketCallBack onTimeout, String consumeType) {
        sendEvent("message", event, consumeType, consumeType, data, onCallback, onTimeout);
    }

    // —————————————— the names the callers use for the members above ——————————————
    public String gameType = "";
    public String engineType = "";
    public String childType = "";
    public String gameSubType = "";

    /** The room's game type; engineType, which the events carry, stays the socket's type ("werewolf" for a werewolf room of any level). */
    public final void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public final void setChildType(String childType) {
        this.childType = childType;
    }

    public final void setGameSubType(String gameSubType) {
        this.gameSubType = gameSubType;
    }

    /**
     * post and execute are the same as postRunnable; neither one runs the runnable at once.
     */
    public final void post(Runnable runnable) {
        postRunnable(runnable);
    }

    public final void execute(Runnable runnable) {
        postRunnable(runnable);
    }

    public final boolean isReady() {
        return isActive();
    }

    public final void printLog(String msg) {
        log(msg);
    }

    public final void setConnectId(String connectId) {
        setSocketConnectId(connectId);
    }

    public final void postEvent(Object event) {
        dispatchEvent(event);
    }

    public final void registerObserver(SocketEngineObserver engineObserver) {
        addObserver(engineObserver);
    }

    /**
     * emit, emitWithCallback and the four-argument send all queue through sendRaw, while the send
     * that takes a channel and msgId sends on the calling thread.
     */
    public final void emit(String event, JSONObject data, SocketCallBack onCallback, SocketCallBack onTimeout) {
        sendRaw(event, data, onCallback, onTimeout);
    }

    public final void emitWithCallback(String event, JSONObject data, SocketCallBack onCallback, SocketCallBack onTimeout) {
        sendRaw(event, data, onCallback, onTimeout);
    }

    public final void send(String event, JSONObject data, SocketCallBack onCallback, SocketCallBack onTimeout) {
        sendRaw(event, data, onCallback, onTimeout);
    }

    public final void send(String channel, String event, String msgId, JSONObject gameData) {
        sendMessage(channel, event, msgId, gameData);
    }

    public final void reconnect() {
        executeReconnect();
    }

    /**
     * Only records socketOpen; it calls neither openListener nor lifeCycleListener.
     */
    public final void setConnected(boolean isOpen) {
        setSocketOpen(isOpen);
    }

    public final HashMap<String, String> reportParams = new HashMap<>();
    public boolean destroyed = false;
    public boolean autoReconnect = false;
    public boolean isFront = true;
    public long serverTimeOffset = 0L;
    public int serverTimeZone = Integer.MAX_VALUE;
    public boolean reconnecting = false;
    public boolean reconnectPending = false;
    public String ufoData = "";

    public final void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public final void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public final void setReconnectPending(boolean reconnectPending) {
        this.reconnectPending = reconnectPending;
    }

    public final void markClosed(boolean closed) {
        // Unlike setSocketDisconnect, this can also clear the flag, and it writes no log line.
        synchronized (stateLock) {
            socketDisconnect = closed;
        }
    }

    public final String buildQuery(String roomType, String roomId, String password, String childType, String from, boolean jumpEnter) {
        return buildQueryString(roomType, roomId, password, childType, from, jumpEnter);
    }

    public static boolean shouldSkipLog(String message) {
        return isHeartbeatMessage(message);
    }

    public final void stopHeartBeat() {
        if (handler == null) {
            return;
        }
        // Removes the heartBeatRunnable that sendHeartbeat queues every 20000 ms; without a
        // handler nothing is removed.
        handler.removeCallbacks(heartBeatRunnable);
        this.log("stopHeart Beat");
    }

    public static class RoomInfo {
        private String roomId, roomType, roomChildType, roomPassword, roomName;

        public final String getRoomId() {
            return roomId;
        }

        public final String getName() {
            return roomName;
        }

        public final String getPassword() {
            return roomPassword;
        }

        public final String getRoomType() {
            return roomType;
        }

        /**
         * Returns null for a null result; otherwise copies id, type, child type, password and
         * title from roomResult.room into a new RoomInfo, whose fields can only be set here.
         */
        public static RoomInfo fromEnterRoomResult(EnterRoomResult roomResult) {
            RoomInfo info = null;
            if (roomResult != null) {
                EnterRoomResult.EnterRoomMessage roomMessage = roomResult.room;
                String roomId = roomMessage.room_id;
                String roomType = roomMessage.type;
                String roomChildType = roomMessage.child_type;
                String roomPassword = roomMessage.password;
                info = new RoomInfo();
                info.roomId = roomId;
                info.roomType = roomType;
                info.roomChildType = roomChildType;
                info.roomPassword = roomPassword;
                info.roomName = roomMessage.title;
            }
            return info;
        }
    }

    /**
     * Only onServerResponseEvent and onServerMessageEvent must be implemented. In this class,
     * requestReconnect calls onReconnect and executeReconnect calls onFailure(-1, "") when the
     * retry limit is reached.
     */
    public interface SocketEngineObserver {
        default void onConnect() {
        }

        default void onReconnect() {
        }

        default void onDisconnect() {
        }

        default void onClose() {
        }

        void onServerResponseEvent(ServerResponseEvent serverResponseEvent);

        void onServerMessageEvent(ServerMessageEvent serverMessageEvent);

        default void onFailure(int code, String message) {
        }
    }

    public interface SocketEngineOpenListener {
        void onOpen();

        void onError();
    }

    /**
     * Told when the socket opens, closes, or fails. onFailure is also called each time the open
     * check finds the socket still closed.
     */
    public interface SocketEngineLifeCycleListener {
        void onSocketEngineOpen();

        void onSocketEngineClose(int code, String reason);

        void onFailure();
    }
}
