/*
 * Bounded first-in first-out buffer: push appends at the tail and pop takes from the head, with
 * each call holding one private lock. A full buffer drops its oldest entry to admit a new one.
 */
package cybemex.project.common.utils;

import com.garteria.PLog;

import java.util.ArrayDeque;

public class MessageCache<T> {

    private final static int MAX_SIZE = 2000;

    private final Object cacheLock = new Object();
    private final ArrayDeque<T> cache = new ArrayDeque<>();
    /**
     * Set on the first drop and never reset, even by clear, so the warning is logged once per
     * instance.
     */
    private boolean overflowLogged;

    public void clear() {
        synchronized (cacheLock) {
            cache.clear();
        }
    }

    public boolean isEmpty() {
        synchronized (cacheLock) {
            return cache.isEmpty();
        }
    }

    public T pop() {
        synchronized (cacheLock) {
            // Returns null when empty instead of throwing.
            return cache.pollFirst();
        }
    }

    public void push(T t) {
        synchronized (cacheLock) {
            // At 2000 entries, pollFirst brings the size to 1999 and addLast returns it to 2000,
            // so the size never exceeds MAX_SIZE.
            if (cache.size() >= MAX_SIZE) {
                T removed = cache.pollFirst();
                if (removed != null && !overflowLogged) {
                    overflowLogged = true;
                    PLog.k("MessageCache", "cache reached max size(" + MAX_SIZE + "), drop the oldest message");
                }
            }
            cache.addLast(t);
        }
    }

    public int size() {
        synchronized (cacheLock) {
            return cache.size();
        }
    }
}
