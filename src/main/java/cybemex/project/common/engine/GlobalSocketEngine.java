/*
 * Keeps one app-wide lobby socket and runs all of its work on a private HandlerThread, so public
 * methods mostly post a task and return. Setup runs in stages: initWithOutServer posts a
 * /server/get request, the reply is parsed into a SocketEngineConfig, initWithServer builds and
 * connects a SocketEngine, and on open an "enter" message is emitted. When enter succeeds, every
 * GlobalSocketHandler hears onSocketOpen. Bit flags in mCurProcessState record which stage passed
 * or failed, and retryLobbyConnect reads them three seconds after a failure to pick where to
 * restart. destroy stops retries and releases the socket, and clearState resets the flags.
 */
package cybemex.project.common.engine;

import unnamed.SocketEngineTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.TimeZoneToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cybemex.project.MainApplication;
import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enum's single value gives one process-wide engine, and first access runs the constructor
 * that starts the worker thread.
 */
public enum GlobalSocketEngine {

    INSTANCE;

    private static final String TAG = "GlobalSocketEngine";
    /**
     * A socket response with this code leads handleTokenInvalidResponse to force a logout.
     */
    private static final int RESPONSE_CODE_TOKEN_INVALID = 1037;
    /**
     * Token-invalid reports that come within 10 000 ms of the last handled one are logged and
     * dropped.
     */
    private static final long TOKEN_INVALID_HANDLE_INTERVAL_MS = 10_000;

    /**
     * Receives server messages and responses on the worker thread; it is set through
     * bindGlobalService and cleared by unBindGlobalService and destroy.
     */
    private SocketEngine.SocketEngineObserver mGlobalSocketObserver;
    public ConversationMsgWrapper params;
    /**
     * SystemClock.elapsedRealtime() of the last handled token-invalid report; 0 means none has
     * been handled yet.
     */
    private long mLastTokenInvalidHandleTime = 0;
    /**
     * Holds the config of the last socket setup, so a failed enter can be retried without another
     * /server/get.
     */
    private SocketEngineConfig mSocketEngineConfig = null;
    /**
     * The same payload is sent on every /server/get; user_id is rewritten before each request and
     * level stays "lobby".
     */
    private JSONObject mServerGetPayload = new JSONObject();

    //进程状态
    private static final int PROCESS_NONE = 0;
    //大厅链接时获取server
    private static final int PROCESS_SERVER_GET = 1 << 0;
    /**
     * The flags are ORed together, so one int can hold several outcomes of one attempt.
     */
    private static final int PROCESS_SERVER_GET_SUCCESS = 1 << 1;
    private static final int PROCESS_SERVER_GET_ERROR = 1 << 2;
    //socket进入房间
    private static final int PROCESS_SOCKET_ENTER = 1 << 3;
    private static final int PROCESS_SOCKET_ENTER_SUCCESS = 1 << 4;
    private static final int PROCESS_SOCKET_ENTER_ERROR = 1 << 5;
    /**
     * Written only on the worker thread; initWithOutServerNow assigns it and clearStateNow resets
     * it, and every other write ORs in a flag.
     */
    private int mCurProcessState = PROCESS_NONE;

    /**
     * Delay in milliseconds between a failed stage and retryLobbyConnect.
     */
    private final long mRetryDelayTime = 3000;
    /**
     * A single Runnable instance lets retry() and destroyNow remove a pending retry with
     * removeCallbacks.
     */
    private Runnable mRetryRunnable = () -> retryLobbyConnect();

    /**
     * The /server/get currently in flight, cancelled before a new one is built.
     */
    private RequestTask mServerGetRequest = null;
    private SocketEngine mSocketEngine;
    /**
     * Set directly on the caller's thread, not posted; destroyNow clears mGlobalSocketObserver but
     * not this, so the next initSocket restores the bound observer.
     */
    private SocketEngine.SocketEngineObserver mBoundServiceObserver;
    /**
     * True only after enter succeeds; while true, initWithOutServerNow does nothing, and close, a
     * setup exception, destroy or clearState set it back to false.
     */
    private boolean isInit = false;
    /**
     * Stops retries and the liveness log once set; only clearStateNow sets it back to false.
     */
    private boolean isDestroy = false;
    private Handler mHandler = null;
    private HandlerThread mHandlerThread = null;
    /**
     * Read and changed only on the worker thread; every add and remove is posted, and dispatch
     * follows list order.
     */
    private List<GlobalSocketHandler> mSocketHandler = new ArrayList<>();

    private Runnable mThreadChecker = () -> checkThreadLiving();

    /**
     * Runs once, when INSTANCE is first used. The user id is read again before every /server/get
     * request.
     */
    GlobalSocketEngine() {
        try {
            // Exceptions here are only printed; the user id is put again before each request
            // anyway.
            mServerGetPayload.put("user_id", GlobalUserState.getGlobalState().getUserId());
            mServerGetPayload.put("level", "lobby");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The thread is started here and never quit in this code, and every post goes to its
        // looper, so all engine state is touched in one serial order.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        printLog("[GlobalSocketEngine] thread has start");
        // Schedules the first liveness log 60 seconds after construction.
        threadChecker();
    }

    /**
     * Only logs, but touching INSTANCE here runs the constructor, which starts the worker thread.
     */
    public void setUp() {
        printLog("setUp()");
    }

    /**
     * Posted so that a caller on any thread starts the stage on the worker thread.
     */
    public void initWithOutServer(boolean isRetry) {
        post(() -> initWithOutServerNow(isRetry));
    }

    private void retry() {
        // After destroy no retry is scheduled, so the stages stop until clearState.
        if (isDestroy) {
            return;
        }
        // Removing first keeps at most one pending retry, however many failures report in a row.
        mHandler.removeCallbacks(mRetryRunnable);
        postDelay(mRetryRunnable, mRetryDelayTime);
    }

    private void initWithOutServerNow(boolean isRetry) {
        // Once enter has succeeded, further calls are ignored until close, destroy or clearState
        // clear isInit.
        if (isInit) {
            printLog("initWithOutServer: has init");
            return;
        }
        printLog("initWithOutServer: isRetry" + isRetry);
        // An older request is cancelled and forgotten before a new one is built.
        if (mServerGetRequest != null) {
            mServerGetRequest.cancel();
            mServerGetRequest = null;
        }
        // A plain assignment, not an OR, drops the flags of earlier attempts; for example, after a
        // failed enter the state 43 becomes 1 here.
        mCurProcessState = PROCESS_SERVER_GET;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/server/get";
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        try {
            // The user id is refreshed in case the logged-in user changed since the payload was
            // first built.
            mServerGetPayload.put("user_id", GlobalUserState.getGlobalState().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.body = mServerGetPayload;
        // Each outcome is posted back to the worker thread before it touches engine state.
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                post(() -> onServerGetSuccess(data, isRetry));
            }

            @Override
            public void onFailed(int code, String message) {
                printLog(message);
                // A failed status and a thrown exception lead to the same path: an error flag,
                // then a retry in 3000 ms.
                post(() -> onServerGetError());
            }

            @Override
            public void onError(Exception e) {
                PLog.logException(TAG, "", e);
                post(() -> onServerGetError());
            }
        };
        mServerGetRequest = builder.build();
        mServerGetRequest.submit();
    }

    private void onServerGetSuccess(String data, boolean isRetry) {
        SocketEngineConfig config;
        try {
            // A parse exception is treated like a failed request; a null result goes on and is
            // caught by the null check in initWithServerNow.
            config = GsonParser.getGson().fromJson(data, SocketEngineConfig.class);
        } catch (Exception e) {
            printLog("server get parse error, isRetry" + isRetry);
            onServerGetError();
            return;
        }
        // The success flag is ORed in, so with PROCESS_SERVER_GET the state becomes 3.
        mCurProcessState |= PROCESS_SERVER_GET_SUCCESS;
        // Goes through initWithServer, which posts again, so the socket is set up in a separate
        // worker-thread task.
        initWithServer(config);
    }

    private void onServerGetError() {
        mCurProcessState |= PROCESS_SERVER_GET_ERROR;
        retry();
    }

    /**
     * Public, so a caller that already has a config can skip /server/get.
     */
    public void initWithServer(SocketEngineConfig config) {
        post(() -> initWithServerNow(config));
    }

    private void initWithServerNow(SocketEngineConfig config) {
        printLog("initWithServer: ");
        // A null config or one with no server address is not connected. It counts as a server get
        // error and a retry is scheduled.
        if (config == null || TextUtils.isEmpty(config.server)) {
            mCurProcessState |= PROCESS_SERVER_GET_ERROR;
            retry();
            return;
        }
        // Stored before the socket is built so that a later enter failure can be retried with the
        // same config.
        mSocketEngineConfig = config;
        initSocket(config);
    }

    private void initSocket(SocketEngineConfig config) {
        // The enter flag is set before anything can throw, so a failure leaves both
        // PROCESS_SOCKET_ENTER and PROCESS_SOCKET_ENTER_ERROR set.
        mCurProcessState |= PROCESS_SOCKET_ENTER;
        // Any earlier engine is released first, so at most one SocketEngine is referenced here.
        releaseSocket();
        // The contains check keeps ConversationsManager in the list once across repeated setups;
        // destroyNow empties the list, and the next setup adds it back.
        if (!mSocketHandler.contains(ConversationsManager.INSTANCE)) {
            mSocketHandler.add(ConversationsManager.INSTANCE);
        }
        //如果没有设置Service connect
        if (mGlobalSocketObserver == null && mBoundServiceObserver != null) {
            // Restores the bound observer, for example after destroyNow cleared
            // mGlobalSocketObserver while the service stayed bound.
            mGlobalSocketObserver = mBoundServiceObserver;
        }
        try {
            GameEnterRoom room = createGameEnterRoom(config);
            // The new engine shares this engine's Handler and HandlerThread.
            mSocketEngine = new SocketEngine(config.et, mHandler, mHandlerThread);
            mSocketEngine.serverTimeZone = Integer.MAX_VALUE;
            final String extraData = config.extraData;
            // extraSessionTag is written under the engine's sessionLock.
            synchronized (mSocketEngine.sessionLock) {
                mSocketEngine.extraSessionTag = extraData;
            }
            if (mSocketEngine.socketIO == null) {
                // Connects to config.server on the "/connector" path, with a query string built
                // from config.type.
                mSocketEngine.socketIO = new GameSocketIO(config.server, "/connector",
                        mSocketEngine.buildQueryString(config.type, "", null, null, null, false));
            }
            // autoReconnect is part of the state that stateLock guards, and it is set to true
            // under that lock.
            synchronized (mSocketEngine.stateLock) {
                mSocketEngine.autoReconnect = true;
            }
            // The enter payload is serialized once; the open callback and sendConnectInfo both
            // send this same object.
            JSONObject enterObject = new JSONObject(GsonParser.getGson().toJson(room));
            // The engine calls these on its own thread; each step is posted to this engine's
            // thread.
            mSocketEngine.lifeCycleListener = new LobbyLifeCycleListener(this, config, enterObject) {
                @Override
                public void onSocketEngineOpen() {
                    post(() -> {
                        printLog("onSocketEngineOpen: " + config.server);
                        enterSocket(enterObject);
                    });
                }

                @Override
                public void onSocketEngineClose(int code, String reason) {
                    post(() -> {
                        printLog("onSocketEngineClose: " + reason);
                        // Clearing isInit lets a later initWithOutServer run again; the close
                        // callback itself schedules no retry.
                        isInit = false;
                        // Every handler hears the close, as each heard the open in onSocketEntered.
                        for (GlobalSocketHandler handler : mSocketHandler) {
                            handler.onSocketClose();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    post(() -> printLog("onSocketEngineFailure: " + config.server));
                }
            };
            // Only message and response events are handled; the engine's other callbacks do
            // nothing here.
            mSocketEngine.registerObserver(new SocketEngine.SocketEngineObserver() {
                @Override
                public void onServerMessageEvent(ServerMessageEvent event) {
                    post(() -> {
                        // Events are handed to this thread before interception, so handlers and
                        // the observer always run on it. An intercepted message reaches neither;
                        // else the observer hears it first, then every handler in list order.
                        if (!interceptServerMessageEvent(event)) {
                            if (mGlobalSocketObserver != null) {
                                mGlobalSocketObserver.onServerMessageEvent(event);
                            }
                            for (GlobalSocketHandler handler : mSocketHandler) {
                                handler.onServerMessageEvent(event);
                            }
                        }
                    });
                }

                @Override
                public void onServerResponseEvent(ServerResponseEvent event) {
                    post(() -> {
                        // The token check runs before interception, so no handler can hide a
                        // token-invalid response from it.
                        handleTokenInvalidResponse(event);
                        // Responses go only to the global observer; GlobalSocketHandlers get a
                        // chance to intercept them but are not sent them.
                        if (!interceptServerResponseEvent(event) && mGlobalSocketObserver != null) {
                            mGlobalSocketObserver.onServerResponseEvent(event);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String reason) {

                }

                @Override
                public void onReconnect() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDisconnect() {

                }

                @Override
                public void onConnect() {

                }
            });
            // Connects with two empty strings.
            mSocketEngine.connect("", "");
            // As a room's connect and a mini game's enter do, the engine is made ready (kind 2),
            // so messages reach the observer above instead of staying in its message cache.
            mSocketEngine.post(new SocketEngineTask(mSocketEngine, 2));
        } catch (Exception e) {
            // Any exception during setup counts as an enter error, and a retry follows in 3000 ms.
            printLog("Exception :" + e.getMessage());
            isInit = false;
            mCurProcessState |= PROCESS_SOCKET_ENTER_ERROR;
            retry();
        }
    }

    private void enterSocket(JSONObject object) {
        // Posted, so the enter runs after any tasks already queued on the worker thread.
        post(() -> enterSocketNow(object));
    }

    // 发送进入大厅的 "enter" 消息，成功或失败分别回调
    private void enterSocketNow(JSONObject object) {
        // If the engine was released or destroyed before this ran, the enter is dropped and no
        // callback fires.
        if (mSocketEngine != null) {
            mSocketEngine.emit("enter", object,
                    (code, message) -> handleEnterSuccess(code, message),
                    (code, message) -> handleEnterError(code, message));
        }
    }

    /**
     * The code is ignored; only the message is logged before the retry.
     */
    private void handleEnterError(int code, String message) {
        post(() -> onSocketOpenError(message));
    }

    private void handleEnterSuccess(int code, String message) {
        // The code and message are ignored, and success is handled on the worker thread.
        post(() -> onSocketEntered());
    }

    private void releaseSocket() {
        // The engine is handed a kind 0 task on its own queue and then forgotten here, so later
        // sends and getters see no engine.
        SocketEngine socketEngine = mSocketEngine;
        if (socketEngine != null) {
            socketEngine.post(new SocketEngineTask(socketEngine, 0));
            mSocketEngine = null;
        }
    }

    private void onSocketOpenError(String message) {
        printLog("onOpen: " + message);
        mCurProcessState |= PROCESS_SOCKET_ENTER_ERROR;
        retry();
    }

    private void onSocketEntered() {
        // isInit becomes true only here, so only a completed enter blocks new /server/get
        // requests.
        isInit = true;
        mCurProcessState |= PROCESS_SOCKET_ENTER_SUCCESS;
        for (GlobalSocketHandler handler : mSocketHandler) {
            handler.onSocketOpen();
        }
        // The rebuild event is posted on every successful enter, including those after a
        // reconnect.
        EventBus.getDefault().post(new ActivityEvent.GlobalSocketRebuildEvent());
        //如果不是已经进入App 初始化流程
        if (!MainApplication.instance.isReady) {
            ApiManager.getNewEvocation(GlobalUserState.getGlobalState().getUserId());
        }
    }

    private boolean interceptServerMessageEvent(ServerMessageEvent event) {
        boolean intercept = false;
        for (GlobalSocketHandler handler : mSocketHandler) {
            // The non-short-circuit OR asks every handler, even after one returns true; with
            // handlers returning false, true and false, all three are called and the result is
            // true.
            intercept |= handler.onInterceptServerMessageEvent(event);
        }
        return intercept;
    }

    private boolean interceptServerResponseEvent(ServerResponseEvent event) {
        boolean intercept = false;
        for (GlobalSocketHandler handler : mSocketHandler) {
            // As with messages, every handler is asked, and one true result stops delivery to the
            // global observer.
            intercept |= handler.onInterceptServerResponseEvent(event);
        }
        return intercept;
    }


    public long getServerCurTime() {
        if (mSocketEngine != null) {
            // The engine's serverTimeOffset, in milliseconds, is added to the local clock; without
            // an engine the local clock is returned as is.
            return System.currentTimeMillis() + mSocketEngine.serverTimeOffset;
        }
        return System.currentTimeMillis();
    }


    public boolean isSocketExist() {
        // True as soon as a setup has created an engine, even before enter succeeds.
        return mSocketEngine != null;
    }

    public boolean isSocketError() {
        // Having no engine counts as an error; otherwise the engine's socketError flag is read
        // under its stateLock.
        SocketEngine socketEngine = mSocketEngine;
        if (socketEngine != null) {
            boolean socketError;
            synchronized (socketEngine.stateLock) {
                socketError = socketEngine.socketError;
            }
            if (!socketError) {
                return false;
            }
        }
        return true;
    }

    public void sendMessage(String event, String content) {
        // Empty content sends an empty object, and content that is not valid JSON is printed and
        // not sent.
        if (TextUtils.isEmpty(content)) {
            sendMessage(event, new JSONObject());
        } else {
            try {
                sendMessage(event, new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessage(String key, JSONObject object) {
        post(() -> sendMessageNow(key, object));
    }

    /**
     * Runs on the caller's thread without posting, so the engine reference is read outside the
     * worker thread.
     */
    public void sendMessageNow(String key, JSONObject object) {
        if (mSocketEngine != null) {
            try {
                // Sent with no success or error callbacks.
                mSocketEngine.emit(key, object, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted, so a handler removed from inside a dispatch loop leaves the list only after that
     * loop ends.
     */
    public void removeHanlder(GlobalSocketHandler handler) {
        post(() -> removeHandlerNow(handler));
    }

    public void addHandler(GlobalSocketHandler handler) {
        post(() -> addHandlerNow(handler));
    }

    /**
     * Removing the first occurrence and then appending moves the handler to the end, so it is
     * dispatched to last.
     */
    public void addRemoveHanlder(GlobalSocketHandler handler) {
        post(() -> addRemoveHandlerNow(handler));
    }

    private void removeHandlerNow(GlobalSocketHandler handler) {
        mSocketHandler.remove(handler);
    }

    private void addHandlerNow(GlobalSocketHandler handler) {
        // No duplicate check, so a handler added twice hears each event twice.
        mSocketHandler.add(handler);
    }

    private void addRemoveHandlerNow(GlobalSocketHandler handler) {
        mSocketHandler.remove(handler);
        mSocketHandler.add(handler);
    }

    public void bindGlobalService(SocketEngine.SocketEngineObserver observer) {
        // Set at once for the next initSocket; the live observer changes only when the posted task
        // runs.
        mBoundServiceObserver = observer;
        post(() -> setGlobalObserver(observer));
    }

    private void setGlobalObserver(SocketEngine.SocketEngineObserver observer) {
        mGlobalSocketObserver = observer;
    }

    public void unBindGlobalService() {
        mBoundServiceObserver = null;
        // The live observer is cleared in worker-thread order, after any events already queued.
        post(() -> mGlobalSocketObserver = null);
    }

    private void handleTokenInvalidResponse(ServerResponseEvent event) {
        // Only responses with RESPONSE_CODE_TOKEN_INVALID are handled; the source is tagged with
        // the response type.
        if (event != null && event.code == RESPONSE_CODE_TOKEN_INVALID) {
            handleTokenInvalid(event.code, "socket_response_" + event.type);
        }
    }

    public void handleTokenInvalid(int code, String source) {
        // Public, so other code can report an invalid token through the same debounce.
        post(() -> handleTokenInvalidNow(source, code));
    }

    private void handleTokenInvalidNow(String source, int code) {
        long now = SystemClock.elapsedRealtime();
        // Example: one report handled at 100 000 ms sets the time, a report at 105 000 is 5 000 ms
        // later and is skipped, and a report at 111 000 is handled.
        if (mLastTokenInvalidHandleTime != 0
                && now - mLastTokenInvalidHandleTime < TOKEN_INVALID_HANDLE_INTERVAL_MS) {
            printLog("[token_invalid] source=" + source + " code=" + code
                    + " in debounce window, skip");
            return;
        }
        // With no token stored, nothing is done and the timestamp is not updated, so the next
        // report is checked afresh.
        if (TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())) {
            printLog("[token_invalid] source=" + source + " code=" + code
                    + " but token empty, skip");
            return;
        }
        mLastTokenInvalidHandleTime = now;
        printLog("[token_invalid] source=" + source + " code=" + code
                + ", force logout same as ACTION_TOKEN_INVALID");
        // The logout event is posted before destroy, which is itself posted and runs after the
        // current task.
        EventBus.getDefault().post(new ActivityEvent.ToKenLapseLogOutEvent());
        destroy();
    }

    public void updateSocketIsFront(boolean front) {
        post(() -> updateSocketIsFrontNow(front));
    }

    /**
     * isFront is written on the worker thread, and only if an engine exists.
     */
    private void updateSocketIsFrontNow(boolean front) {
        try {
            if (mSocketEngine != null) {
                mSocketEngine.isFront = front;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearState() {
        post(() -> clearStateNow());
    }

    /**
     * Only flags are reset: the socket, the handlers and the stopped liveness log are left as they
     * are.
     */
    private void clearStateNow() {
        //初始状态
        isDestroy = false;
        isInit = false;
        mCurProcessState = PROCESS_NONE;
        printLog("clear global socket state");
    }

    public void destroy() {
        post(() -> destroyNow());
    }

    private void destroyNow() {
        printLog("begin socket engine destroy");
        // isDestroy stays true until clearState, so pending and future retries return at once.
        isDestroy = true;
        isInit = false;
        mSocketEngineConfig = null;
        // Handlers are dropped here; ConversationsManager is added back by the next initSocket,
        // but other handlers must register again.
        mSocketHandler.clear();
        mGlobalSocketObserver = null;
        mHandler.removeCallbacks(mThreadChecker);
        mHandler.removeCallbacks(mRetryRunnable);
        releaseSocket();
        printLog("end socket engine destroy");
    }

    private void printLog(String message) {
        // The thread name is logged to show whether a step ran on the worker thread.
        PLog.logInfo(TAG, "Thread[" + Thread.currentThread().getName() + "]:" + message);
    }


    public ConversationMsgWrapper getParams() {
        return params;
    }

    public void setParams(ConversationMsgWrapper params) {
        this.params = params;
    }

    public void sendMessage(String key, JSONObject object, SocketCallBack success, SocketCallBack error) {
        // Posted; the callbacks passed here are handed to the engine's emit.
        post(() -> sendMessageWithCallbacks(key, object, success, error));
    }

    public void sendMessageWithCallbacks(String key, JSONObject object, SocketCallBack success, SocketCallBack error) {
        // If no engine exists the message and its callbacks are dropped.
        if (mSocketEngine != null)
            mSocketEngine.emit(key, object, success, error);
    }

    public void sendMessage(String key, JSONObject object, SocketCallBack success, SocketCallBack error, String consumeType) {
        post(() -> sendMessageWithTag(key, object, success, error, consumeType));
    }

    public void sendMessageWithTag(String key, JSONObject object, SocketCallBack success, SocketCallBack error, String consumeType) {
        // The engine is copied into a local, so the queued emit uses the engine that existed when
        // this ran, even if it is released later.
        SocketEngine socketEngine = mSocketEngine;
        if (socketEngine != null)
            socketEngine.post(() -> socketEngine.emitNow(key, object, success, error, consumeType));
    }

    private void threadChecker() {
        // Posts mThreadChecker 60 000 ms later on the worker thread.
        mHandler.postDelayed(mThreadChecker, 60000);
    }

    private void checkThreadLiving() {
        // The check reschedules itself every 60 seconds until destroy; clearState does not start
        // it again.
        if (isDestroy) {
            return;
        }
        printLog("[GlobalSocketEngine] thread is living");
        threadChecker();
    }


    public int getSocketHandlerSice() {
        return mSocketHandler.size();
    }


    private void retryLobbyConnect() {
        //1. 如果LobbyConnect已经被销毁直接不用
        if (isDestroy) {
            return;
        }
        PLog.debug(TAG, "lobby connect retry");
        /**
         * 1. 状态为none init
         * 2. 获取ServerGet 是否有错误
         * 3. 获取EntSocket是否有错误
         * 4. 并且是否有SocketEngineConfig 如果有则重新进入 如果没有则走一遍流程
         */

        if (mCurProcessState == PROCESS_NONE) {
            initWithOutServer(true);
            return;
        }
        // Example: state 43 (get, get success, enter, enter error) with a saved config retries
        // only the socket stage.
        if ((mCurProcessState & PROCESS_SOCKET_ENTER_ERROR) != 0) {
            if (mSocketEngineConfig != null) {
                initWithServer(mSocketEngineConfig);
            } else {
                initWithOutServer(true);
            }
        }
        // This check is separate from the one above, so if both error bits are set, both restarts
        // are posted in one pass.
        if ((mCurProcessState & PROCESS_SERVER_GET_ERROR) != 0) {
            initWithOutServer(true);
        }
    }

    private GameEnterRoom createGameEnterRoom(SocketEngineConfig config) {

        // The user fields are read from the global user state when the socket is set up, not when
        // enter is sent.
        GameEnterRoom.GameEnterRoomItem user = new GameEnterRoom.GameEnterRoomItem();
        user.id = GlobalUserState.getGlobalState().getUserId();
        user.name = GlobalUserState.getGlobalState().getUserName();
        user.sex = GlobalUserState.getGlobalState().getUserSex();
        user.avatar = GlobalUserState.getGlobalState().getUserIcon();

        GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
        extra.pt = "android";
        extra.sv = Integer.parseInt("294");
        // The time zone offset comes from TimeZoneToolKit, and the language from the default
        // Locale.
        extra.tz = TimeZoneToolKit.getTimezoneOffset();
        extra.v = 202612010;
        extra.lg = Locale.getDefault().getLanguage();

        GameEnterRoom room = new GameEnterRoom();
        // The lobby enter sends an empty room id and password, and the room type is taken from the
        // config.
        room.room_id = "";
        room.password = "";
        room.token = GlobalUserState.getGlobalState().getToken();
        room.type = config.type;
        room.user = user;
        room.extra = extra;

        return room;
    }

    public void post(Runnable runnable) {
        // Every task here goes to the worker looper in posting order, which keeps the stage and
        // handler state in one sequence.
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delay) {
        // Delayed posts go to the same looper and can be removed by Runnable identity.
        mHandler.postDelayed(runnable, delay);
    }

    public void getChangeMsg(String tId, String cov_data_id, ConversationMsg.Data.Params params) {
        // A null params sends nothing; a JSONException is printed and the object is still sent
        // with the keys already put.
        if (params == null) return;
        JSONObject object = new JSONObject();
        try {
            JSONObject o2 = GsonTurnToolKit.toJsonObject(params);
            object.put("tid", tId);
            object.put("cov_data_id", cov_data_id);
            object.put("params", o2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("cs_change_cov_data_params", object);
    }

    public void getLastChatMsg(String tId) {
        // An empty id sends nothing; the p2p and crowd requests differ in event name and cType.
        if (TextUtils.isEmpty(tId)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("tid", tId);
            object.put("cType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("cs_get_p2p_info", object);
    }

    public void getLastGroupChatMsg(String roomId) {
        if (TextUtils.isEmpty(roomId)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("tid", roomId);
            object.put("cType", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("cs_get_crowd_info", object);
    }

    public void getMoneyInfo(int state) {
        // The state is nested under "data" in a "notify" message typed "user_money_changed".
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("type", "user_money_changed");
            data.put("state", state);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("notify", object);

    }

    /**
     * 发送邀请
     */

    public void sendInvite(String gameType, Long timer) {
        // Sent as "play_mini_game" with type "invite", the game type and the wait time.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "invite");
            object.put("game_type", gameType);
            object.put("wait_timer", timer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("play_mini_game", object);
    }


    /**
     * 方法：取消小游戏邀请
     */

    public void sendInviteCancel() {
        // Sends only the type, with no game or user fields.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "cancel_invite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("play_mini_game", object);
    }

    /**
     * 方法：接收好友的游戏邀请
     */

    public void sendAccept(String gameType, String inviteId, String uuid) {
        // Names the inviting user and the uuid together with the game type.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "accept_invite");
            object.put("game_type", gameType);
            object.put("invite_user_id", inviteId);
            object.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("play_mini_game", object);
    }


    /***
     * 发送接受好友房间邀请
     */
    public void sendAcceptPrivateRoomSytarex(String friendId) {

        // An empty or tourist friend id sends nothing.
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        if (Utils.checkUserIdIsTourist(friendId)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("type", "accept_invite");
            object.put("room_type", "privacy_double");
            object.put("invite_user_id", friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage("pri_room", object);
    }

    /***
     *  发送邀请私密房间
     */
    public void sendPrivateRoomSytarex(String friendId, long time) {
        // Like the accept, this skips empty and tourist ids, but it names the friend as
        // target_user_id and adds the wait time.
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        if (Utils.checkUserIdIsTourist(friendId)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("type", "invite");
            object.put("room_type", "privacy_double");
            object.put("target_user_id", friendId);
            object.put("wait_timer", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage("pri_room", object);
    }

    /**
     * 发送拒绝好友房间邀请
     */
    public void sendPrivateRoomRefuseInvite(String friendId) {
        // Skips empty and tourist ids, and sends a "refuse_invite" naming the friend as
        // invite_user_id.
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        if (Utils.checkUserIdIsTourist(friendId)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("type", "refuse_invite");
            object.put("room_type", "privacy_double");
            object.put("invite_user_id", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage("pri_room", object);
    }

    /**
     * 取消发送房间邀请
     */

    public void sendCancelPrivateRoomInvite() {
        // Sends only the type on the "pri_room" event, with no friend id.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "cancel_invite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage("pri_room", object);

    }

    /**
     * The lobby socket's lifecycle listener. It keeps the engine, the config and the enter payload,
     * which SocketMessageTask hands on (NetworkErrorTask type 0) when connect_info arrives.
     */
    public abstract static class LobbyLifeCycleListener implements SocketEngine.SocketEngineLifeCycleListener {
        /**
         * Final fields set once in the constructor, so subclasses and callers read the same
         * engine, config and enter payload.
         */
        public final GlobalSocketEngine engine;
        public final SocketEngineConfig engineConfig;
        public final JSONObject sendJson;

        public LobbyLifeCycleListener(GlobalSocketEngine engine, SocketEngineConfig engineConfig, JSONObject sendJson) {
            this.engine = engine;
            this.engineConfig = engineConfig;
            this.sendJson = sendJson;
        }
    }

    public static void log(GlobalSocketEngine engine, String message) {
        // Lets static callers log through the private printLog with the same tag and thread-name
        // prefix.
        engine.printLog(message);
    }

    /**
     * The connect info is the lobby's enter payload; it goes out through the same enter step as on
     * open.
     */
    public static void sendConnectInfo(GlobalSocketEngine engine, JSONObject sendJson) {
        engine.enterSocket(sendJson);
    }

}
