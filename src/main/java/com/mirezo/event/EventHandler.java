/*
 * Base for event handlers; the class given to the constructor selects which events arrive and
 * casts them.
 */
package com.mirezo.event;

public abstract class EventHandler<T> {

    private Class<T> clazz;

    public EventHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    public final Class<T> getEventClass() {
        return clazz;
    }

    public abstract void handleEvent(T event);

}
