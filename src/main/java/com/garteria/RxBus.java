package com.garteria;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * The one event bus behind RxToolKit: posted events go through subject, and each subscription is
 * kept under its tag so that it can be unregistered with the others of that tag.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    public final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /**
     * The last event posted of each type, which a subscription made with actionWithSticky receives
     * as soon as it subscribes.
     */
    public final ConcurrentHashMap<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    /** Null until the first subscription is added. */
    public HashMap<String, CompositeSubscription> subscriptions;

    public static RxBus getInstance() {
        return instance;
    }

    public synchronized void addSubscription(String tag, Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        CompositeSubscription tagged = subscriptions.get(tag);
        if (tagged == null) {
            tagged = new CompositeSubscription();
            subscriptions.put(tag, tagged);
        }
        tagged.add(subscription);
    }

    public synchronized void unregisterTag(String tag) {
        if (subscriptions == null) {
            return;
        }
        CompositeSubscription tagged = subscriptions.remove(tag);
        if (tagged != null) {
            tagged.unsubscribe();
        }
    }
}
