/*
 * Wakes the Selector of a SelectorWrapper and, when a semaphore permit is free, waits on that
 * semaphore for a while before waking it again; any Exception is swallowed.
 */
package com.koushikdutta.async;

import java.nio.channels.Selector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 implements Runnable {
    public final SelectorWrapper a;

    public a_2(SelectorWrapper selectorWrapper) {
        this.a = selectorWrapper;
    }

    @Override
    public final void run() {
        try {
            SelectorWrapper selectorWrapper = this.a;
            AsyncServer asyncServer = AsyncServer.f;
            AtomicBoolean atomicBoolean = selectorWrapper.b;
            Semaphore semaphore = selectorWrapper.c;
            // The selector is woken whether or not this permit was obtained.
            boolean tryAcquire = semaphore.tryAcquire();
            Selector selector = selectorWrapper.a;
            selector.wakeup();
            if (tryAcquire) {
                // getAndSet lets only one run do the wait; a concurrent run just wakes the
                // selector again.
                if (atomicBoolean.getAndSet(true)) {
                    selector.wakeup();
                } else {
                    try {
                        // Wait briefly for the selector to release the semaphore, giving up when interrupted
                        for (int i = 0; i < 100; i++) {
                            try {
                                // Each try blocks up to 10 ms and its result is ignored, so the
                                // wait lasts about one second unless interrupted.
                                semaphore.tryAcquire(10L, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException unused) {
                                break;
                            }
                        }
                        selector.wakeup();
                    } finally {
                        // Cleared even on failure so a later run can wait again.
                        atomicBoolean.set(false);
                    }
                }
            }
        } catch (Exception unused2) {
        }
    }
}
