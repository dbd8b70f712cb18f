/*
 * Runs one job against a SocketEngine per run call, reading and resetting the engine's fields
 * directly. Kind 4 stamps lastEventTime when a channel is pending, and the kind 0 release later
 * turns that stamp into a duration report for the same channel and event keys. Kind 1 only queues
 * a kind 0 task through engine.post instead of releasing in place. Kind 2 sets the shared active
 * flag under engine.lock, then drains messageCache to RxToolKit, EventBus and a snapshot of the
 * observers. Kind 3 reschedules heartBeatRunnable on the engine handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.sytarex.connector.BaseSocketIO;
import cn.sytarex.service.SytarexApplication;

import com.R;
import com.garteria.RxToolKit;
import com.mirezo.ToolKit;
import com.umeng.analytics.MobclickAgent;

import io.socket.engineio.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.MessageCache;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The kind picks the job: 0 releases the engine, 1 posts that release, 2 flushes cached messages,
 * 3 re-arms the heartbeat, 4 reports room entry, and any other value runs sendHeartbeat.
 */
public final class SocketEngineTask implements Runnable {
    public final int taskKind;
    public final SocketEngine engine;

    public SocketEngineTask(SocketEngine engine, int taskKind) {
        this.taskKind = taskKind;
        this.engine = engine;
    }

    @Override
    public final void run() {
        int taskKind = this.taskKind;
        // Loop index shared by the whole switch; only the observer walk at the end of the release
        // uses it.
        int i = 0;
        SocketEngine socketEngine = engine;
        switch (taskKind) {
            case 0:
                // Releases the socket, caches, pending tasks and the worker thread
                ArrayList observerList = socketEngine.observers;
                socketEngine.log("releaseInner: begin release");
                // Errors in the duration report are printed and swallowed, so the rest of the
                // release still runs.
                try {
                    if (!TextUtils.isEmpty(socketEngine.pendingChannel)) {
                        // Whole seconds since lastEventTime, truncated: 4500 ms gives 4 and is
                        // reported, while 900 ms gives 0 and is skipped by the check below.
                        int durationSeconds = (int) ((System.currentTimeMillis() - socketEngine.lastEventTime) / 1000L);
                        if (durationSeconds > 0) {
                            String eventKey = socketEngine.pendingChannel;
                            String subKey = socketEngine.pendingEvent;
                            // The key is RoomEventDur_ plus the channel, plus _ and the event when
                            // one is set: channel X and event Y give RoomEventDur_X_Y, and channel
                            // X alone gives RoomEventDur_X.
                            ReportEventUtils.reportTypeDur(TextUtils.isEmpty(subKey) ? "RoomEventDur_" + eventKey : "RoomEventDur_" + eventKey + "_" + subKey, durationSeconds);
                        }
                    }
                } catch (Throwable error) {
                    error.printStackTrace();
                }
                HashMap params = socketEngine.reportParams;
                // The exit status is written into the engine's reportParams map in place,
                // replacing any earlier STATUS value, and that same map is sent to MobclickAgent;
                // exceptions are printed and ignored.
                try {
                    params.put("STATUS", "game_socket_exit");
                    MobclickAgent.onEvent(SytarexApplication.getInstance().getReporter().context, "event_game_socket", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // callbackMap is emptied whether or not a socket exists.
                socketEngine.callbackMap.clear();
                BaseSocketIO baseSocketIO = socketEngine.socketIO;
                // Closing the socket, stopping the heartbeat, removing the reconnect and
                // open-check runnables and clearing the connected flag all sit inside this check,
                // so none of them happens when socketIO is null.
                if (baseSocketIO != null) {
                    Socket socket = baseSocketIO.socket;
                    if (socket != null) {
                        socket.close();
                        baseSocketIO.socket = null;
                    }
                    socketEngine.stopHeartBeat();
                    if (socketEngine.handler != null) {
                        // These two runnables are removed even when isGlobal keeps the handler
                        // alive further down.
                        socketEngine.handler.removeCallbacks(socketEngine.reconnectRunnable);
                        socketEngine.handler.removeCallbacks(socketEngine.openCheckRunnable);
                    }
                    socketEngine.setConnected(false);
                    socketEngine.socketIO = null;
                }
                MessageCache messageCache = socketEngine.messageCache;
                // The cache is cleared and then nulled; kind 2 drains only a non-null cache, so a
                // flush after a release does nothing.
                if (messageCache != null) {
                    messageCache.clear();
                    socketEngine.messageCache = null;
                }
                // taskManager has no null check here, so release needs it to be set.
                socketEngine.taskManager.destroy();
                HashMap tasks = socketEngine.arqTasks;
                if (tasks != null) {
                    if (!ToolKit.isMapEmpty(tasks)) {
                        // Every pending ARQ task is destroyed before the map is cleared and set to
                        // null. A released engine therefore has a null arqTasks map.
                        for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            String taskKey = (String) key;
                            ((SocketEngineARQTask) value).destroyOutSide();
                        }
                    }
                    socketEngine.arqTasks.clear();
                    socketEngine.arqTasks = null;
                }
                // pendingEvents is cleared but kept, whereas arqTasks and messageCache become
                // null.
                socketEngine.pendingEvents.clear();
                if (socketEngine.roomInfo != null) {
                    socketEngine.roomInfo = null;
                }
                if (socketEngine.previousRoom != null) {
                    socketEngine.previousRoom = null;
                }
                // Drops the RxToolKit entries registered under this engine's instanceTag.
                RxToolKit.removeByTag(socketEngine.instanceTag);
                socketEngine.log("releaseInner: socket release finish");
                // With isGlobal set, the handler and its thread are left running. Otherwise
                // queued work is dropped and the thread stops.
                if (!socketEngine.isGlobal) {
                    Handler handler = socketEngine.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        socketEngine.handler = null;
                    }
                    HandlerThread handlerThread = socketEngine.workerThread;
                    if (handlerThread != null) {
                        handlerThread.quit();
                        socketEngine.workerThread = null;
                    }
                }
                socketEngine.log("releaseInner: socket Thread stopped");
                // No observer method is called during release: the loop only calls getClass on
                // each entry, which throws NullPointerException for a null entry, and the list is
                // cleared afterwards. observerList is the engine's own list, not a copy.
                if (!observerList.isEmpty()) {
                    int size = observerList.size();
                    while (i < size) {
                        Object item = observerList.get(i);
                        i++;
                        ((SocketEngine.SocketEngineObserver) item).getClass();
                    }
                    // The observer list is cleared under the engine lock, the same lock that
                    // guards the active flag.
                    synchronized (socketEngine.lock) {
                        socketEngine.observers.clear();
                    }
                }
                socketEngine.log("report finish");
                return;
            case 1:
                JSONObject releasePayload = SocketEngine.defaultPayload;
                socketEngine.getClass();
                // Queues a new kind 0 task through engine.post instead of releasing on the calling
                // path.
                socketEngine.post(new SocketEngineTask(socketEngine, 0));
                return;
            case 2:
                // Delivers the cached messages to the bus and to every observer
                JSONObject flushPayload = SocketEngine.defaultPayload;
                synchronized (socketEngine.lock) {
                    // The engine becomes active (ready) under the lock, so from now on events go
                    // straight to the bus; it is never reset in this method.
                    socketEngine.active = true;
                }
                ArrayList targets;
                // The observers are copied under the lock, so this flush works on a snapshot, and
                // observers added or removed during the drain are not seen.
                synchronized (socketEngine.lock) {
                    targets = new ArrayList(socketEngine.observers);
                }
                // After a release messageCache is null, so the method returns without notifying
                // anyone.
                if (socketEngine.isReady() && socketEngine.messageCache != null) {
                    // pop removes each entry, so the loop leaves the cache empty; entries of
                    // unhandled types are popped and dropped.
                    while (!socketEngine.messageCache.isEmpty()) {
                        Object pending = socketEngine.messageCache.pop();
                        if (!(pending instanceof ServerMessageEvent)) {
                            // Connect-state events reach RxToolKit and EventBus whatever their
                            // intent, but observers hear of them only when the intent equals this
                            // engine's socketType.
                            if (pending instanceof SocketEvent.SocketConnectStateEvent) {
                                RxToolKit.post(pending);
                                EventBus.getDefault().post(pending);
                                SocketEvent.SocketConnectStateEvent socketConnectStateEvent = (SocketEvent.SocketConnectStateEvent) pending;
                                if (TextUtils.equals(socketConnectStateEvent.getIntent(), socketEngine.socketType)) {
                                    int action = socketConnectStateEvent.getAction();
                                    // Action 1 calls onConnect and action 2 calls onDisconnect.
                                    // Any other action reaches no observer.
                                    if (action == 1) {
                                        if (!targets.isEmpty()) {
                                            int size = targets.size();
                                            int index = 0;
                                            while (index < size) {
                                                Object item = targets.get(index);
                                                index++;
                                                ((SocketEngine.SocketEngineObserver) item).onConnect();
                                            }
                                        }
                                    } else if (action == 2 && !targets.isEmpty()) {
                                        int size = targets.size();
                                        int index = 0;
                                        while (index < size) {
                                            Object item = targets.get(index);
                                            index++;
                                            ((SocketEngine.SocketEngineObserver) item).onDisconnect();
                                        }
                                    }
                                }
                            } else if (pending instanceof SocketEvent.ReConnectedFailedEvent) {
                                // Reconnect failures go to both buses and to each observer's
                                // onFailure, with the event's type and the localized disconnect
                                // text.
                                RxToolKit.post(pending);
                                EventBus.getDefault().post(pending);
                                if (!targets.isEmpty()) {
                                    int size = targets.size();
                                    int index = 0;
                                    while (index < size) {
                                        Object item = targets.get(index);
                                        index++;
                                        ((SocketEngine.SocketEngineObserver) item).onFailure(((SocketEvent.ReConnectedFailedEvent) pending).getType(), MessageUtils.getString(R.string.str_voice_leave_by_disconnect));
                                    }
                                }
                            } else if (pending instanceof ServerResponseEvent) {
                                ServerResponseEvent serverResponseEvent = (ServerResponseEvent) pending;
                                // Server responses go to RxToolKit only, not to EventBus.
                                RxToolKit.post(serverResponseEvent);
                                if (!targets.isEmpty()) {
                                    int size = targets.size();
                                    int index = 0;
                                    while (index < size) {
                                        Object item = targets.get(index);
                                        index++;
                                        ((SocketEngine.SocketEngineObserver) item).onServerResponseEvent(serverResponseEvent);
                                    }
                                }
                            }
                        } else {
                            ServerMessageEvent serverMessageEvent = (ServerMessageEvent) pending;
                            // Server messages, like responses, go to RxToolKit only before
                            // reaching each observer's onServerMessageEvent.
                            RxToolKit.post(serverMessageEvent);
                            if (!targets.isEmpty()) {
                                int size = targets.size();
                                for (int index = 0; index < size; index++) {
                                    ((SocketEngine.SocketEngineObserver) targets.get(index)).onServerMessageEvent(serverMessageEvent);
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            case 3:
                JSONObject heartbeatPayload = SocketEngine.defaultPayload;
                // Kind 3 only schedules heartBeatRunnable and sends nothing itself; the default
                // case is the one that calls sendHeartbeat.
                Handler heartbeatHandler = socketEngine.handler;
                if (heartbeatHandler != null) {
                    // Re-arms the heartbeat 20000 ms (20 s) later. Nothing is scheduled once the
                    // handler is null, as after a release without isGlobal.
                    heartbeatHandler.postDelayed(socketEngine.heartBeatRunnable, 20000L);
                    return;
                }
                return;
            case 4:
                // Reports entering the room and remembers the start time for the duration report
                if (!TextUtils.isEmpty(socketEngine.pendingChannel)) {
                    // The key is built from RoomEvent_, the channel and, when an event is pending,
                    // _ and the event, matching the shape of the release's RoomEventDur_ key.
                    String typeKey = socketEngine.pendingChannel;
                    String typeSubKey = socketEngine.pendingEvent;
                    ReportEventUtils.reportType(TextUtils.isEmpty(typeSubKey) ? LogStringUtils.concatTwo("RoomEvent_", typeKey) : LogStringUtils.concatFour("RoomEvent_", typeKey, "_", typeSubKey));
                    // lastEventTime is set under the same non-empty channel condition that the
                    // release checks before reporting a duration.
                    socketEngine.lastEventTime = System.currentTimeMillis();
                    return;
                }
                return;
            default:
                SocketEngine.sendHeartbeat(socketEngine);
                return;
        }
    }
}
