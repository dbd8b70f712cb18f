/*
 * Handles one socket lifecycle event for a SocketEngine, chosen by eventType: 0 is a close, 1 is
 * an error, and any other value is treated as an open. Close and error share one path: copy the
 * observers under stateLock, report an analytics event, and, unless the engine is destroyed, stop
 * the heartbeat, fail the pending open listener, tell the observers and the event bus of the
 * disconnect, then either hand off to the lifecycle listener or reconnect by itself. Open marks
 * the engine connected, reports, restarts the heartbeat through the engine's handler and then
 * notifies the lifecycle listener or resends a pending message.
 */
package cybemex.project.common.engine;

import android.text.TextUtils;

import cn.sytarex.service.SytarexApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import cybemex.project.common.event.SocketEvent;

import org.json.JSONObject;

import unnamed.SocketEngineTask;

/**
 * socket 打开、关闭或者连接错误的处理
 */
public final class SocketEventRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 for close, 1 for error, and anything else for open.
     */
    public final int eventType;
    /**
     * The engine whose fields run reads and writes directly, such as observers, openListener and
     * lifeCycleListener.
     */
    public final SocketEngine engine;

    public SocketEventRunnable(SocketEngine engine, int eventType) {
        this.eventType = eventType;
        this.engine = engine;
    }

    @Override
    public final void run() {
        int eventType = this.eventType;
        SocketEngine engine = this.engine;
        switch (eventType) {
            case 0: {
                ArrayList observers;
                // The observer list is copied while holding stateLock, so the notify loop below
                // runs on a snapshot without the lock and is not affected by observers added or
                // removed during the callbacks.
                synchronized (engine.stateLock) {
                    observers = new ArrayList(engine.observers);
                }
                try {
                    engine.log("Socket.EVENT_CLOSE");
                    HashMap reportParams = engine.reportParams;
                    // Reporting sits in its own try, so a reporting failure is only printed and
                    // the close handling still runs; reportParams is the engine's shared map, so
                    // its STATUS entry is overwritten on every event.
                    try {
                        reportParams.put("STATUS", "game_socket_close");
                        MobclickAgent.onEvent(SytarexApplication.getInstance().getReporter().context, "event_game_socket",
                                reportParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A destroyed engine only gets the log and the report: no state change,
                    // callback or reconnect happens after destroy.
                    if (!engine.destroyed) {
                        engine.stopHeartBeat();
                        engine.markClosed(true);
                        SocketEngine.SocketEngineOpenListener openListener = engine.openListener;
                        // The open listener is told of the failure once and then cleared, so a
                        // later close or error does not call it again.
                        if (openListener != null) {
                            openListener.onError();
                            engine.openListener = null;
                        }
                        // Each observer in the snapshot gets onDisconnect in list order; with two
                        // observers A and B, A is called first and then B.
                        if (!observers.isEmpty()) {
                            int size = observers.size();
                            int index = 0;
                            while (index < size) {
                                Object observer = observers.get(index);
                                index++;
                                ((SocketEngine.SocketEngineObserver) observer).onDisconnect();
                            }
                        }
                        // A connect-state event with state 1 is posted on both close and error,
                        // before setConnected(false).
                        engine.postEvent(new SocketEvent.SocketConnectStateEvent(engine.engineType, 1));
                        engine.setConnected(false);
                        SocketEngine.SocketEngineLifeCycleListener lifeCycleListener = engine.lifeCycleListener;
                        // A lifecycle listener takes over recovery; only when none is set does the
                        // engine turn on auto reconnect and call reconnect itself.
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onSocketEngineClose(0, "Socket.EVENT_CLOSE");
                        } else {
                            engine.setAutoReconnect(true);
                            engine.reconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Same steps as the close branch; only the reported STATUS and the lifecycle callback
            // differ.
            case 1: {
                ArrayList observers;
                synchronized (engine.stateLock) {
                    observers = new ArrayList(engine.observers);
                }
                try {
                    engine.log("Socket.EVENT_ERROR");
                    HashMap reportParams = engine.reportParams;
                    try {
                        reportParams.put("STATUS", "game_socket_error");
                        MobclickAgent.onEvent(SytarexApplication.getInstance().getReporter().context, "event_game_socket",
                                reportParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!engine.destroyed) {
                        engine.stopHeartBeat();
                        engine.markClosed(true);
                        SocketEngine.SocketEngineOpenListener openListener = engine.openListener;
                        if (openListener != null) {
                            openListener.onError();
                            engine.openListener = null;
                        }
                        if (!observers.isEmpty()) {
                            int size = observers.size();
                            int index = 0;
                            while (index < size) {
                                Object observer = observers.get(index);
                                index++;
                                ((SocketEngine.SocketEngineObserver) observer).onDisconnect();
                            }
                        }
                        engine.postEvent(new SocketEvent.SocketConnectStateEvent(engine.engineType, 1));
                        engine.setConnected(false);
                        SocketEngine.SocketEngineLifeCycleListener lifeCycleListener = engine.lifeCycleListener;
                        if (lifeCycleListener != null) {
                            // An error calls onFailure, where a close calls onSocketEngineClose
                            // with code 0 and its reason text.
                            lifeCycleListener.onFailure();
                        } else {
                            engine.setAutoReconnect(true);
                            engine.reconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Open path, reached for every eventType other than 0 and 1.
            default: {
                JSONObject payload = SocketEngine.JSON_PAYLOAD;
                try {
                    engine.log("Socket.EVENT_OPEN");
                    // Connected is set first, before the report and the heartbeat restart.
                    engine.setConnected(true);
                    HashMap reportParams = engine.reportParams;
                    try {
                        reportParams.put("STATUS", "game_socket_open");
                        MobclickAgent.onEvent(SytarexApplication.getInstance().getReporter().context, "event_game_socket",
                                reportParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (engine.handler != null) {
                        // The heartbeat is stopped before a SocketEngineTask with code 3 is
                        // posted, the step logged as starting the heartbeat; with a null handler
                        // neither step happens.
                        engine.stopHeartBeat();
                        engine.handler.post(new SocketEngineTask(engine, 3));
                        engine.log("startHeart Beat");
                    }
                    SocketEngine.SocketEngineLifeCycleListener lifeCycleListener = engine.lifeCycleListener;
                    // The lifecycle listener takes precedence; otherwise the pending message is
                    // resent only when shouldResend() is true and the message is neither null nor
                    // empty, as TextUtils.isEmpty checks both.
                    if (lifeCycleListener != null) {
                        lifeCycleListener.onSocketEngineOpen();
                    } else if (engine.shouldResend() && !TextUtils.isEmpty(engine.getPendingMessage())) {
                        engine.send(engine.getPendingMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
