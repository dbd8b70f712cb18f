package com.garteria;

/**
 * The bus in the owner-first form its callers use: subscribe and bind hand back RxToolKit's
 * builder, tagged by the owner's class as RxToolKit.forObject tags it; post sends an event; and
 * unsubscribe, unregister and unbind remove every subscription under the owner's tag.
 */
public class EventBus {

    public static <T> RxToolKit.RxBuilder<T> subscribe(Object owner, Class<T> eventType) {
        return RxToolKit.forObject(eventType, owner);
    }

    public static <T> RxToolKit.RxBuilder<T> bind(Object owner, Class<T> eventType) {
        return subscribe(owner, eventType);
    }

    public static void post(Object event) {
        RxToolKit.post(event);
    }

    public static void unsubscribe(Object owner) {
        RxToolKit.removeByTag(owner.getClass().getName());
    }

    public static void unregister(Object owner) {
        unsubscribe(owner);
    }

    public static void unbind(Object owner) {
        unsubscribe(owner);
    }
}
