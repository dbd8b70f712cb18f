/*
 * Runs submitted tasks on one background thread from a single-thread scheduled executor, so tasks
 * never overlap and immediate tasks run in submission order. Each task is wrapped so its listener
 * hears onStart, then onComplete on success or onError on an Exception. The convenience overloads
 * supply a listener that logs these steps together with the tag. shutdown lets queued work finish,
 * while shutdownNow interrupts the running task and drops pending ones. After either call, the
 * executor rejects further submissions.
 */
package cn.sytarex.orbit.manager;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * messager线程管理
 */
public class SequenceExecutor {

    private static final String TAG = "PCRTCClient";

    /**
     * Created in the constructor and never replaced, so one instance owns exactly one worker
     * thread for its lifetime.
     */
    private ScheduledExecutorService actual;

    public interface RunnableListener {

        public void onStart();

        public void onComplete();

        public void onError(Throwable t);

    }

    public SequenceExecutor() {
        this.actual = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * mSecond is a delay in milliseconds; zero runs the task as soon as the thread is free.
     */
    public void executeDelay(final String tag, final Runnable runnable, final RunnableListener runnableListener, long mSecond) {
        if (null != actual) {

            actual.schedule(new Runnable() {
                @Override
                public void run() {
                    // onStart is called outside the try, so only exceptions from the runnable or
                    // from onComplete reach onError. If onComplete itself throws, onError follows
                    // onStart without a completed run.
                    runnableListener.onStart();
                    try {
                        runnable.run();
                        runnableListener.onComplete();
                    } catch (Exception e) {
                        runnableListener.onError(e);
                        e.printStackTrace();
                    }
                }
            }, mSecond, TimeUnit.MILLISECONDS);//执行定时任务
        }
    }

    public void execute(final String tag, final Runnable runnable, final RunnableListener runnableListener) {
        if (null != actual) {
            actual.execute(new Runnable() {
                @Override
                public void run() {
                    runnableListener.onStart();
                    try {
                        runnable.run();
                        runnableListener.onComplete();
                    } catch (Exception e) {
                        runnableListener.onError(e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void executeDelay(final String tag, final Runnable command, long mSecond) {
        executeDelay(tag, command, new RunnableListener() {

            @Override
            public void onStart() {
                Log.i(TAG, "onStart[" + tag + "]: -------");
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete[" + tag + "]: -------");

            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, "onError[" + tag + "]: -------", t);

            }
        }, mSecond);
    }

    public void execute(final String tag, final Runnable command) {
        execute(tag, command, new RunnableListener() {

            @Override
            public void onStart() {
                Log.i(TAG, "onStart[" + tag + "]: -------");
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete[" + tag + "]: -------");

            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, "onError[" + tag + "]: -------", t);

            }
        });
    }

    public void shutdownNow() {
        if (null != actual && !actual.isShutdown()) {
            actual.shutdownNow();
        }
    }

    public void shutdown() {
        if (null != actual && !actual.isShutdown()) {
            actual.shutdown();
        }
    }

}
