/*
 * Wraps one GameSocketIO connection for a game session: it opens the socket, reports success or
 * failure once to a start listener, sends a heartbeat every 15 seconds from a background thread,
 * and retries the connection every 5 seconds after a close or error. Incoming frames lose their
 * leading digit prefix, are parsed as a JSON array of action and data, and are handled on the main
 * thread. A "response" frame is re-emitted on RxBus. A "message" frame either records the connect
 * id and completes the start listener, or is emitted or cached until a BootFinishEvent arrives.
 * setSocketChannelUrl must run before socketChannelStartGame, and release tears down every
 * handler, subscription and cache.
 */
package com.quavonor.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sytarex.service.SytarexApplication;

import com.quavonor.amusement.TestProperties;
import com.quavonor.engine.task.SelfProcessingWebSocketEngineTask;
import com.quavonor.engine.task.WebSocketEngineTaskCallBack;
import com.quavonor.event.GameEvent;
import com.quavonor.event.SocketEvent;
import com.quavonor.model.BaseServerEvent;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.ServerResponseEvent;
import com.quavonor.utils.MessageCache;
import com.quavonor.utils.StatisticsRobot;
import com.quavonor.utils.Utils;
import com.support.tools.PLog;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WebSocketChannelEngine {

    /**
     * Endpoint used when setSocketChannelUrl receives a null or empty URL.
     */
    private static final String DEFAULE_URL = "wss://game-server.example";
    private static final String TAG = "WebSocketChannelEngine";
    /**
     * Protocol names: MESSAGE, CONFIRM and RESPONSE are the first element of a frame's array,
     * CONNECT_INFO and RECONNECT are message types, and CONNECT_ID is a payload key.
     */
    private static final String MESSAGE = "message";
    private static final String CONFIRM = "confirm";
    private static final String RECEIVED = "received";
    private static final String RESPONSE = "response";
    private static final String CONNECT_INFO = "connect_info";
    private static final String CONNECT_ID = "connect_id";
    private static final String RECONNECT = "reconnect";
    /**
     * Eight seconds. It bounds both the wait for the open event and the reply to an "enter"
     * request.
     */
    private static final long OPEN_TIME_OUT = 1000 * 8;

    /**
     * Empty means no id is known yet. A connect_info message sets it only while it is empty, so
     * the first id survives reconnects unless a failed reconnect reply supplies a new one.
     */
    private String connectIdString = "";
    /**
     * Guards connectIdString, needReconnect and reconnectSub, which are read from the socket's
     * callback threads as well as the main thread.
     */
    private Object connectIdLock = new Object();

    /**
     * Subscription waiting for the reply to the latest reconnect request.
     */
    private Subscription reconnectSub = null;

    /**
     * Set on close or error, and cleared when the server acknowledges a reconnect with code 1000.
     * The open handler sends a reconnect request only while this is true.
     */
    private boolean needReconnect = false;

    private GameSocketIO socketIO;
    /**
     * Heartbeat thread and its handler are created together in startHeart and discarded together
     * in stopHeart.
     */
    private HandlerThread handlerHeartThread = null;
    private Handler handler = null;
    /**
     * One-shot: it is set to null right after its first onOpen or onError.
     */
    private SocketEngineStartGameListener listener;
    /**
     * Set by release, so the close event caused by an intentional shutdown does not trigger error
     * callbacks or reconnects.
     */
    private boolean isDisConnected = false;
    /**
     * True from the open event until close, error or release. openCheckRunnable reads it.
     */
    private boolean isOpen = false;
    /**
     * Main-looper handler. release sets it to null, after which posted work is silently dropped.
     */
    private Handler mUIHandler = null;
    //重连次数达到12次仍未成功则提示用户处理
    private int reConnectCount = 0;


    private void postUIAction(Runnable run) {
        postUIActionDelayed(run, 0);
    }

    /**
     * Does nothing once release has cleared mUIHandler.
     */
    private void postUIActionDelayed(Runnable run, long delayTime) {
        if (mUIHandler != null) {
            mUIHandler.postDelayed(run, delayTime);
        }
    }

    /**
     * Reopens the socket and counts the attempt only when it actually runs. It is posted through
     * UIActuator, so clearReConnectionRunnable is what cancels it.
     */
    private Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            socketIO.openSocket();
            reConnectCount++;
        }
    };

    /**
     * Runs OPEN_TIME_OUT after openSocket. If no open event has arrived and the listener is still
     * pending, it reports the error and drops the listener.
     */
    private Runnable openCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isOpen && listener != null) {
                Log.i(TAG,"Open Time Out");
                listener.onError();
                listener = null;
            }
        }
    };


    /**
     * onOpen fires when the server's connect_info message arrives, not at the transport open.
     * onError fires on close, on error or after the 8-second open timeout. At most one of them
     * fires per start.
     */
    public interface SocketEngineStartGameListener {
        public void onOpen();

        public void onError();
    }


    public WebSocketChannelEngine() {

        mUIHandler = new Handler(Looper.getMainLooper());
        messageCache = new MessageCache<>();
        msgIdList = new ArrayList<>();
        taskList = new ArrayList<>();

        // Subscribes right away, so a boot-finish event sent before the socket opens is not
        // missed.
        initBootEventListener();
    }


    private void initBootEventListener() {

        // Delivered on the main thread, with up to 500 events buffered. Boot finish flips the flag
        // first, so postMessageCache's own check passes and the cache is drained.
        Subscription sb = RxBus.getInstance().toObservable(SocketEvent.BootFinishEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocketEvent.BootFinishEvent>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SocketEvent.BootFinishEvent bootFinishEvent) {
                        setBootFinish(true);
                        postMessageCache();
                    }
                });

        // Registered under this object, so unSubscribe(this) in release removes it.
        RxBus.getInstance().addSubscription(this, sb);

    }

    /**
     * Only the first call creates the socket. Later calls are ignored, even with a different URL.
     */
    public void setSocketChannelUrl(String socketChannelUrl) {
        if (socketIO == null) {
            socketIO = new GameSocketIO(TextUtils.isEmpty(socketChannelUrl) ? DEFAULE_URL : socketChannelUrl);
        }
    }

    /**
     * If no socket was created, nothing is opened and the listener is never called.
     */
    public void socketChannelStartGame(SocketEngineStartGameListener listener) {
        this.listener = listener;
        openSocketChannel();

    }

    /**
     * One map is reused for every report. Each report overwrites STATUS before sending.
     */
    Map<String, String> map_value = new HashMap<String, String>();

    /**
     * Registers the four socket listeners, opens the socket, then arms the 8-second open watchdog.
     */
    private void openSocketChannel() {
        if (socketIO != null) {
            socketIO.registerListener("open", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {

                    // Moved to the main thread, where isOpen, the listener and the heartbeat are
                    // handled.
                    postUIAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                map_value.put("STATUS", "game_socket_open");
                                SytarexApplication.getInstance().getReporter().onEvent("event_game_socket", map_value);
                                StatisticsRobot.ROBOT.startTask("GAME_SOCKET_DUR_TIME");
                                isOpen = true;
                                // The heartbeat starts at transport open, before any connect_info
                                // arrives.
                                startHeart();
                                // After a drop, a known id lets the server resume the earlier
                                // session.
                                if (getNeedReconnect() && !TextUtils.isEmpty(getConnectId())) {//发送重连请求
                                    sendReConnectRequestInner(getConnectId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            socketIO.registerListener("message", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    String result = null;
                    // With no arguments, result stays null, and analyzeResultMessage only logs it.
                    if (args.length > 0) {
                        result = args[0].toString();
                    }
                    analyzeResultMessage(result);
                }
            });
            socketIO.registerListener("close", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    postUIAction(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                map_value.put("STATUS", "game_socket_close");
                                SytarexApplication.getInstance().getReporter().onEvent("event_game_socket", map_value);
                                // Skipped after release, so shutdown does not schedule reconnects.
                                if (!isDisConnected) {
                                    StatisticsRobot.ROBOT.endTask("GAME_SOCKET_DUR_TIME");
                                    if (listener != null) {
                                        listener.onError();
                                        listener = null;
                                    }

                                    // Marks that the next open must send a reconnect request,
                                    // schedules that open, stops the heartbeat and broadcasts
                                    // connection state 1.
                                    setNeedReconnect(true);
                                    reConnectionDelay();
                                    stopHeart();
                                    RxBus.emit(new SocketEvent.SocketConnectStateEvent(1));
                                    isOpen = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
            // An error is handled exactly like a close.
            socketIO.registerListener("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    postUIAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                map_value.put("STATUS", "game_socket_error");
                                SytarexApplication.getInstance().getReporter().onEvent("event_game_socket", map_value);
                                if (!isDisConnected) {
                                    StatisticsRobot.ROBOT.endTask("GAME_SOCKET_DUR_TIME");
                                    if (listener != null) {
                                        listener.onError();
                                        listener = null;
                                    }

                                    setNeedReconnect(true);
                                    reConnectionDelay();
                                    stopHeart();
                                    RxBus.emit(new SocketEvent.SocketConnectStateEvent(1));
                                    isOpen = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            socketIO.openSocket();
            postUIActionDelayed(openCheckRunnable, OPEN_TIME_OUT);
        }

    }

    /**
     * The counter rises only when a retry actually runs. After an initial drop, twelve retries
     * fail at 5-second intervals, and the next failure finds the count at 12. That failure emits
     * ReConnectedFailedEvent and resets the count instead of scheduling a thirteenth retry.
     */
    private void reConnectionDelay() {
        if (reConnectCount == 12) {
            clearReConnectionRunnable();
            RxBus.emit(new SocketEvent.ReConnectedFailedEvent());
            reConnectCount = 0;
        } else {
            // Removing before posting keeps a single pending retry when both close and error fire
            // for one drop.
            clearReConnectionRunnable();
            UIActuator.postDelay(reConnectRunnable, 1000 * 5);
        }
    }

    private void clearReConnectionRunnable() {
        UIActuator.remove(reConnectRunnable);

    }

    /**
     * Frames are dropped when no socket exists. A GameEvent carrying the frame text is emitted
     * before the send.
     */
    private void sendMessageInternal(String msg) {
        if (socketIO != null) {
            RxBus.emit(new GameEvent.SendMessageEvent("发送的数据\n" + msg));
            PLog.i(TAG, "[Channel Msg]Send Msg: " + msg);
            socketIO.sendMessage(msg);
        }
    }

    private void sendMessageActionMsg(String msg) {
        sendMessageInternal(decorateSendMessage(MESSAGE, msg));
    }

    /**
     * Example: action "message" with msg {"a":1} gives 2["message","{\"a\":1}"]. The data travels
     * as a JSON string inside the array, so the receiver parses twice.
     */
    private String decorateSendMessage(String action, String msg) {
        JSONArray jar = new JSONArray();
        jar.put(action);
        jar.put(msg);
        return "2" + jar.toString();
    }


    /**
     * Strips leading characters '0' through '8'. "42[\"message\",\"{}\"]" becomes
     * ["message","{}"], and an all-digit input becomes empty.
     */
    private String trimReceiveMsg(String origionMsg) {
        while (origionMsg.length() > 0) {
            char one = origionMsg.charAt(0);
            if (one >= '0' && one < '9') {
                origionMsg = origionMsg.substring(1);
                continue;
            }
            break;
        }
        return origionMsg;
    }


    /**
     * Returns false when msgId is already listed, and true otherwise. It does not add the id.
     */
    private boolean needHandOverMsg(long msgId) {
        boolean flag = true;
        if (msgIdList.contains(msgId)) {
            Log.i(TAG, "Sorry this msg_id[" + msgId + "] has been added,so drop it");
            flag = false;
        } else {
            Log.i(TAG, "This msg_id[" + msgId + "] is a fresh one,so add it");
            flag = true;
        }

        return flag;
    }

    /**
     * Shortens a payload's "duration" by the estimated delay since the server sent it. It returns
     * false when the delay has already used it up. It returns true unchanged when the payload is
     * null, timeDelta is 0, or there is no duration or it is zero.
     */
    private boolean pretreatmentMsg(BaseServerEvent event) {
        boolean flag = true;

        if (event.payload == null || timeDelta == 0) {

        } else {
            if (event.payload.has("duration")) {
                int duration = event.payload.optInt("duration");
                if (duration == 0) {

                } else {

                    // 解释：server端传过来的时间(此时在本地的时间表示是服务器传过来的那一刻所对应的本地时间)减去时间差值就是本地这个时间点了
                    long localTheory = event.msg_time - timeDelta;
                    // Example: msg_time 100000 and timeDelta 2000 give localTheory 98000. A
                    // current time of 98500 gives delta 500, so a duration of 3000 becomes 2500.
                    long localCurrent = System.currentTimeMillis();
                    long delta = Math.abs(localTheory - localCurrent);
                    PLog.i(TAG, "localTheory:" + localTheory + ",localCurrent:" + localCurrent);
                    PLog.i(TAG, "delta is " + delta);
                    // A delay equal to or longer than the duration leaves the payload as it is and
                    // returns false.
                    if (delta < duration) {
                        try {
                            PLog.i(TAG, " before change duration :" + (int) (duration - delta));
                            event.payload.putOpt("duration", (int) (duration - delta));
                            PLog.i(TAG, "after change duration : " + event.payload.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        flag = false;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Parsing happens on the calling socket thread and dispatch on the main thread. A frame that
     * is not an array of two strings throws and is logged. Actions other than response and message
     * are ignored.
     */
    private void analyzeResultMessage(final String receiveMsg) {
        PLog.i(TAG, "[Channel Msg]Receive Msg :" + receiveMsg);
        if (receiveMsg != null) {
            String tempReceiveMsg = trimReceiveMsg(receiveMsg);
            try {
                if (TextUtils.isEmpty(tempReceiveMsg)) {
                    PLog.e(TAG, "receive Server Msg is Empty");
                } else {
                    JSONArray totalMsg = new JSONArray(tempReceiveMsg);
                    final String action = (String) totalMsg.get(0);
                    final String resultData = (String) totalMsg.get(1);

                    postUIAction(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (action.equals(RESPONSE)) {
                                    // Re-emitted on RxBus, where a pending reconnect subscriber
                                    // also sees it.
                                    ServerResponseEvent responseEvent = new ServerResponseEvent(new JSONObject(resultData));
                                    postServerResponseEvent(responseEvent);
                                } else if (action.equals(MESSAGE)) {
                                    ServerMessageEvent msgEvent = new ServerMessageEvent(new JSONObject(resultData));

                                    if (msgEvent.type.equals(CONNECT_INFO)) {
                                        // Keeps the id already held, so a session that reconnects
                                        // keeps its original id.
                                        if (TextUtils.isEmpty(getConnectId())) {
                                            String tempConnectId = msgEvent.payload.optString(CONNECT_ID);
                                            setConnectIdString(tempConnectId);
                                        }

                                        // The start listener reports success only here, once the
                                        // server has sent connect_info.
                                        if (listener != null) {
                                            listener.onOpen();
                                            listener = null;
                                        }
                                    } else {
                                        // Before boot finishes, messages wait in the cache. After
                                        // it, they go straight to RxBus.
                                        if (!isBootFinish()) {
                                            addMessageIntoCache(msgEvent);
                                        } else {
                                            postServerMessageEvent(msgEvent);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Message ids consulted to suppress repeat handling. release clears it.
     */
    private List<Long> msgIdList;

    /**
     * An id of -1 means there is nothing to confirm. A listed id is not confirmed again. Only
     * messages that are not resends feed the clock offset.
     */
    private void handleReceivedMsg(BaseServerEvent event) {
        long msg_id = event.msg_id;
        PLog.i(TAG, "receive is a msg_Id [msg_Id:" + msg_id + "]");

        if (msg_id == -1) {
            return;
        }
        if (!msgIdList.contains(msg_id)) {
            sendConfirmActionMsg(msg_id);
        } else {
            PLog.i(TAG, "Attention,This Id[" + msg_id + "] has been added so I don't send Confirm");
        }
        if (event.resend) {

        } else {
            calculateTimeDelta(event.msg_time);
        }
    }

    /**
     * Zero means not measured yet. Only the first measurement is kept.
     */
    private long timeDelta = 0;

    /**
     * Absolute difference, for example server time 1000500 against local 1000000 gives 500.
     */
    private void calculateTimeDelta(long msg_time) {
        if (timeDelta == 0) {
            timeDelta = Math.abs(msg_time - System.currentTimeMillis());
            PLog.i(TAG, "TimeDelta=" + timeDelta);
        }
    }

    /**
     * Sends a "confirm" frame whose data is a "received" message carrying msg_id. A test property
     * can make it skip the send, to simulate a lost confirmation.
     */
    private void sendConfirmActionMsg(long msg_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TestProperties.properties().shouldLost()) {
            sendMessageInternal(decorateSendMessage(CONFIRM, Utils.createSendMessageFromJsonToString(RECEIVED, json, false)));
        } else {
            PLog.i(TAG, "Lost a Message msg Id is " + msg_id);
        }
    }

    /**
     * connect_id的相关操作
     *
     */


    private void sendReConnectRequestInner(String connect_id) {
        JSONObject json = new JSONObject();
        try {
            json.put(CONNECT_ID, connect_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The subscriber is in place before the request is sent at the end of this method.
        Subscription sb = RxBus.getInstance().toObservable(ServerResponseEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponseEvent>() {

                    // Also called by onNext, so the subscriber removes itself from RxBus after
                    // handling one reconnect reply.
                    @Override
                    public void onCompleted() {
                        try {
                            Subscription tempSub = getReconnectSub();
                            if (tempSub != null) {
                                RxBus.getInstance().unSubscribeSubscription(WebSocketChannelEngine.this, tempSub);
                            }

                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ServerResponseEvent serverResponseEvent) {
                        if (!isUnsubscribed()) {
                            // Only the reconnect reply is handled. Code 1000 broadcasts state 2,
                            // clears the reconnect flag and resets the retry count.
                            if (serverResponseEvent.type.equals(RECONNECT)) {
                                if (serverResponseEvent.code == 1000) {
                                    RxBus.emit(new SocketEvent.SocketConnectStateEvent(2));
                                    setNeedReconnect(false);
                                    reConnectCount = 0;
                                } else {//发送重连请求失败
                                    // On failure a new id from the server is adopted.
                                    // needReconnect stays true, so the next open retries with that
                                    // id.
                                    String tempConnectId = serverResponseEvent.payload.optString(CONNECT_ID);
                                    if (!TextUtils.isEmpty(tempConnectId)) {
                                        setConnectIdString(tempConnectId);
                                    }

                                    RxBus.emit(new SocketEvent.ReConnectedFailedEvent());

                                }
                                onCompleted();
                            }
                        }


                    }
                });


        // Stored so onCompleted can find it. Each request replaces the previously stored
        // subscription.
        setReconnectSub(sb);
        RxBus.getInstance().addSubscription(this, sb);

        sendMessageActionMsg(Utils.createSendMessageFromJsonToString(RECONNECT, json, false));
    }


    private void setConnectIdString(String connectIdString) {
        synchronized (connectIdLock) {
            this.connectIdString = connectIdString;
        }
    }

    private String getConnectId() {
        synchronized (connectIdLock) {
            return connectIdString;
        }
    }

    private void setNeedReconnect(boolean needReconnect) {
        synchronized (connectIdLock) {
            this.needReconnect = needReconnect;
        }
    }

    private boolean getNeedReconnect() {
        synchronized (connectIdLock) {
            return needReconnect;
        }
    }

    private void setReconnectSub(Subscription sub) {
        synchronized (connectIdLock) {
            reconnectSub = sub;
        }
    }

    private Subscription getReconnectSub() {
        synchronized (connectIdLock) {
            return reconnectSub;
        }

    }


    /**
     * Not reusable afterwards, because messageCache and mUIHandler become null and later messages
     * and posts are dropped.
     */
    public void release() {

        if (socketIO != null) {
            // Set before closeSocket, so the resulting close event is ignored rather than treated
            // as a drop.
            isDisConnected = true;
            socketIO.closeSocket();
            isOpen = false;
            map_value.put("STATUS", "game_socket_exit");
            SytarexApplication.getInstance().getReporter().onEvent("event_game_socket", map_value);
        }

        clearReConnectionRunnable();
        stopHeart();
        if (messageCache != null) {
            clearMessageCache();
            messageCache = null;
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }

        msgIdList.clear();
        taskList.clear();
        RxBus.getInstance().unSubscribe(this);
    }

    private void sendMessageActionMsg(String type, JSONObject msg) {
        sendMessageActionMsg(Utils.createSendMessageFromJsonToString(type, msg, false));
    }


    private List<SelfProcessingWebSocketEngineTask> taskList;

    /**
     * A null msg is sent as {}. Without callbacks the request is fire-and-forget. Otherwise a task
     * bound to the UI handler is kept in taskList, and only "enter" gets the 8-second timeout.
     */
    public void nativeRequestMessage(String action, JSONObject msg, WebSocketEngineTaskCallBack success,
                                     WebSocketEngineTaskCallBack error) {
        try {
            if (msg == null) {
                msg = new JSONObject();
            }
            if (success == null && error == null) {//没有回复回调直接发送
                sendMessageActionMsg(action, msg);
            } else {//包含回调函数
                SelfProcessingWebSocketEngineTask task =
                        SelfProcessingWebSocketEngineTask.buildOne(action, success, error, mUIHandler);
                taskList.add(task);
                if (TextUtils.equals(action, "enter")) {
                    task.timeOutCheck(OPEN_TIME_OUT);
                }
                sendMessageActionMsg(action, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 心跳保活逻辑实现
     */
    private void startHeart() {
        // Stopping first ensures only one heartbeat thread and handler exist.
        stopHeart();
        handlerHeartThread = new HandlerThread("WebSocketChannelEngineHeartThread");
        handlerHeartThread.start();
        handler = new Handler(handlerHeartThread.getLooper());
        if (handler != null) {
            // The immediate post starts the chain, so the first heartbeat goes out 15 seconds
            // after open.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postHeartEvent();
                }
            }, 0);
        }
    }

    private void postHeartEvent() {
        // Heartbeats are sent from the heartbeat thread, and each one schedules the next. The
        // chain ends once stopHeart quits the thread and clears the handler.
        Handler heartHandler = handler;
        if (heartHandler != null) {
            heartHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessageActionMsg(Utils.createHeartMessage());
                    postHeartEvent();
                }
            }, 1000 * 15);
        }
    }

    private void stopHeart() {
        if (handlerHeartThread != null) {
            // The thread is quit before pending callbacks are removed, and both references are
            // cleared for the next startHeart.
            handlerHeartThread.quit();
            handlerHeartThread = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 在同步信息期间使用的办法
     */

    private boolean isBootFinish = false;
    /**
     * Holds messages received before boot finished. release sets it to null.
     */
    private MessageCache<ServerMessageEvent> messageCache;

    private void addMessageIntoCache(ServerMessageEvent serverMessageEvent) {
        if (messageCache != null) {
            messageCache.push(serverMessageEvent);
        }

    }

    private void clearMessageCache() {
        if (messageCache != null) {
            messageCache.clear();
        }
    }

    /**
     * Does nothing until boot has finished. Otherwise it empties the cache to RxBus one event at a
     * time.
     */
    private void postMessageCache() {
        if (isBootFinish()) {
            if (messageCache != null) {
                while (!messageCache.isEmpty()) {
                    ServerMessageEvent event = messageCache.pop();
                    postServerMessageEvent(event);
                }
            }
        }
    }

    private void postServerMessageEvent(ServerMessageEvent event) {

        RxBus.emit(event);

    }

    private void postServerResponseEvent(ServerResponseEvent event) {

        RxBus.emit(event);
    }


    private boolean isBootFinish() {
        return isBootFinish;
    }

    private void setBootFinish(boolean isFinished) {
        this.isBootFinish = isFinished;
    }

}
