/*
 * Holds named executors in a static map filled once when the class loads. The run methods look up
 * a pool by name and submit the task wrapped with a caller tag and a number. runOnUi sends work to
 * the main thread through UIActuator instead. getCallerTag supplies the tag from the call stack,
 * but only while PLog is enabled.
 */
package com.garteria;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PooledRunnable;
import unnamed.ThreadDispatchTask;

public class ThreadToolKit {

    public static final ConcurrentHashMap<String, Executor> pools;

    static {
        int coreCount = Runtime.getRuntime().availableProcessors();
        // Example: 8 cores give min(7,4)=4, so 4; 2 cores give min(1,4)=1, raised to 2.
        int poolSize = Math.max(2, Math.min(coreCount - 1, 4));

        pools = new ConcurrentHashMap<>();
        // The queue is unbounded, so ThreadPoolExecutor never grows past the core size here, and
        // DiscardPolicy drops tasks only after shutdown.
        pools.put("AnimFrames",
                new ThreadPoolExecutor(poolSize,
                        coreCount * 2 + 1,
                        30,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        new ThreadsFactory("AnimFrames"),
        new ThreadPoolExecutor.DiscardPolicy()));

        // The core size is lowered before the maximum, because ThreadPoolExecutor rejects a
        // maximum below the current core size, and createPool made both equal to the processor
        // count.
        ThreadPoolExecutor singlePool = createPool(1, 1, 5, "SinglePool");
        singlePool.setCorePoolSize(1);
        singlePool.setMaximumPoolSize(1);
        pools.put("SinglePool", singlePool);
        // Example: with 4 processors, WorkerPool has 12 core and 24 maximum threads at priority 3.
        pools.put("WorkerPool", createPool(3, 6, 3, "WorkerPool"));

        // A single thread with room for 500 waiting tasks. Beyond that, new log tasks are silently
        // dropped.
        pools.put("LoggerPool",
                new ThreadPoolExecutor(1,
                        1,
                        30,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(500),
                        new ThreadFactory() {
                            int counter = 0;
                            public Thread newThread(Runnable r) {
                                Thread t = new Thread(r, "LoggerPool-" + counter++);
                                t.setPriority(4);
                                return t;
                            }
                        },
                        new ThreadPoolExecutor.DiscardPolicy()));

        pools.put("NetworkPool", createPool(3, 4, 3, "NetworkPool"));

        // A single thread with 100 queue slots. When they are full, the submitting thread runs the
        // task itself.
        pools.put("gpuPool",
                new ThreadPoolExecutor(1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new ArrayBlockingQueue<>(100),
                        new ThreadsFactory("gpuPool"),
        new ThreadPoolExecutor.CallerRunsPolicy()));
    }

    /**
     * Example: a call from com.x.Foo$1 gives "Foo". The walk skips frames whose class is
     * ThreadToolKit, starting with this method's own frame.
     */
    public static String getCallerTag() {
        if (!PLog.enabled) return null;

        try {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            for (StackTraceElement element : stack) {
                String className = element.getClassName();
                if (!ThreadToolKit.class.getName().equals(className)) {
                    int dotIndex = className.lastIndexOf('.');
                    if (dotIndex >= 0) {
                        className = className.substring(dotIndex + 1);
                    }
                    // Requiring > 0 keeps a name that starts with $ whole rather than making it
                    // empty.
                    int dollarIndex = className.indexOf('$');
                    if (dollarIndex > 0) {
                        className = className.substring(0, dollarIndex);
                    }
                    return className.isEmpty() ? null : className;
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Sizes scale with the processor count. When all threads are busy and the 100 queue slots are
     * full, CallerRunsPolicy runs the task on the submitting thread. Threads are named prefix-0,
     * prefix-1 and so on.
     */
    public static ThreadPoolExecutor createPool(int coreMultiplier, int maxMultiplier, int priority, String prefix) {
        return new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * coreMultiplier,
                Runtime.getRuntime().availableProcessors() * maxMultiplier,
                30,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(100),
                new ThreadFactory() {
                    int counter = 0;
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, prefix + "-" + counter++);
                        t.setPriority(priority);
                        return t;
                    }
                },
        new ThreadPoolExecutor.CallerRunsPolicy());
    }
    public static void runOnWorker(Runnable task) {
        runOnWorker(task, getCallerTag());
    }

    public static void runOnWorker(Runnable task, String tag) {
        Executor pool = pools.get("WorkerPool");
        // If no pool has the name, the task is not run.
        if (pool != null) {
            pool.execute(new PooledRunnable(tag, 0, task));
        }
    }

    public static void runOnAnimThread(Runnable task) {
        String tag = getCallerTag();
        Executor pool = pools.get("AnimFrames");
        if (pool != null) {
            pool.execute(new PooledRunnable(tag, 1, task));
        }
    }

    public static void runOnSingle(Runnable task) {
        String tag = getCallerTag();
        Executor pool = pools.get("SinglePool");
        if (pool != null) {
            pool.execute(new PooledRunnable(tag, 3, task));
        }
    }

    public static void runOnLogger(Runnable task) {
        Executor pool = pools.get("LoggerPool");
        if (pool != null) {
            pool.execute(new ThreadDispatchTask(5, task));
        }
    }

    /**
     * The task is posted to the main thread, wrapped with dispatch code 4.
     */
    public static void runOnUi(Runnable task) {
        UIActuator.post(new ThreadDispatchTask(4, task));
    }

    /**
     * The counter is atomic because newThread runs on whichever thread submits work. Names go
     * prefix#1, prefix#2 and so on.
     */
    public static class ThreadsFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);
        public String prefix = "Default";
        public ThreadsFactory(String prefix) {
            this.prefix = prefix;
        }
        public Thread newThread(Runnable r) {

            String name = prefix + "#" + threadCount.getAndIncrement();

            PLog.debug("ThreadToolKit", "createThread  " + name);
            return new Thread(r, name);
        }
    }
    /**
     * A non-empty tag is used as the trace name, otherwise defaultTag. A null task is ignored.
     */
    public static void postTraced(String tag, String defaultTag, String traceName, Runnable task) {
        if (task == null) return;
        String finalTraceName = (tag != null && !tag.isEmpty()) ? tag : defaultTag;
        PerfTrace.runTraced(new PooledRunnable(task, traceName), finalTraceName);
    }
}
