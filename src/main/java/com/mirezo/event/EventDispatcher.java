/*
 * Routes event objects to registered EventHandler instances through a single enum instance that
 * holds the registry. The public register, unregister and emitEvent methods only post work to a
 * Handler on the main Looper, so registry changes and dispatch run later on the main thread, in
 * posting order. Handlers are stored twice: by registration name for bulk removal, and by event
 * class for lookup on emit.
 */
package com.mirezo.event;

import android.os.Handler;
import android.os.Looper;

import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EventDispatcher {
    INSTANCE;

    private static final String TAG = "EventDispatcher";

    private EventThread mEventThread;

    //按注册名称记录的事件处理器
    private Map<String, List<EventHandler>> mEventHandlerRecord = new HashMap<>();

    //按事件类型记录的事件处理器，key 为处理器的 hashCode
    private Map<Class<?>, Map<Integer, EventHandler>> mEventTargetRecord = new HashMap<>();

    /**
     * Binding the Handler to the main Looper makes every posted task run on the main thread,
     * whichever thread posts it.
     */
    EventDispatcher() {
        EventThread eventThread = new EventThread();
        eventThread.handler = new Handler(Looper.getMainLooper());
        mEventThread = eventThread;
    }

    /**
     * 在主线程中把事件派发给监听该事件类型的处理器
     *
     * @param event
     */
    public void emitEvent(final Object event) {
        // Returns before any handler runs; because posts are queued in order, an event emitted
        // after register from the same thread reaches the new handler.
        mEventThread.handler.post(() -> doEmitEvent(event));
    }

    public void register(final String name, EventHandler<?> handler) {

        mEventThread.handler.post(() -> doRegister(name, handler));
    }

    public void unregister(final String name) {
        mEventThread.handler.post(() -> doUnregister(name));
    }


    private static void doHandleEvent(Object event, Integer handlerId, EventHandler target) {

        long ms = System.currentTimeMillis();

        try {
            // A handler's exception is printed and swallowed, so the remaining handlers for the
            // event still run.
            target.handleEvent(target.getEventClass().cast(event));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ms = System.currentTimeMillis() - ms;

    }

    public void doEmitEvent(Object event) {

        if (event == null) {
            return;
        }

        long ms = System.currentTimeMillis();

        //确认该事件绑定了哪个对象
        Map<Integer, EventHandler> eventTarget = mEventTargetRecord.get(event.getClass());

        // The lookup uses the exact runtime class, so handlers for a superclass or interface do
        // not receive events of a subclass.
        if (eventTarget != null && !ToolKit.isMapEmpty(eventTarget)) {
            for (Map.Entry<Integer, EventHandler> item : eventTarget.entrySet()) {
                Integer targetId = item.getKey();
                EventHandler targetNode = item.getValue();
                doHandleEvent(event, targetId, targetNode);
            }

        }

        ms = System.currentTimeMillis() - ms;

    }

    /**
     * Unlike register, this runs directly on the calling thread, and the maps are plain HashMaps,
     * so calls belong on the main thread. A handler already in the name's list, by equals, is
     * ignored.
     */
    public void doRegister(String name, EventHandler target) {
        if (name == null || target == null) {
            return;
        }

        List<EventHandler> eventHandlers = mEventHandlerRecord.get(name);
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<>();
        }

        if (!eventHandlers.contains(target)) {

            eventHandlers.add(target);
            mEventHandlerRecord.put(name, eventHandlers);

            Map<Integer, EventHandler> targetEventMap = mEventTargetRecord.get(target.getEventClass());
            if (targetEventMap == null) {
                targetEventMap = new HashMap<>();
            }
            // Because handlers are keyed by hashCode, dispatch order follows HashMap iteration,
            // not registration order.
            targetEventMap.put(target.hashCode(), target);
            mEventTargetRecord.put(target.getEventClass(), targetEventMap);
        }
    }

    public void doUnregister(String name) {
        if (name == null) {
            return;
        }

        long ms = System.currentTimeMillis();

        // Removing the name also drops each of its handlers from its class map, so they stop
        // receiving events.
        List<EventHandler> eventHandlers = mEventHandlerRecord.remove(name);
        if (eventHandlers != null) {
            for (EventHandler eventHandler : eventHandlers) {
                Map<Integer, EventHandler> targetEventMap = mEventTargetRecord.get(eventHandler.getEventClass());
                if (targetEventMap != null) {
                    targetEventMap.remove(eventHandler.hashCode());
                }
            }

        }

        ms = System.currentTimeMillis() - ms;

    }
}
