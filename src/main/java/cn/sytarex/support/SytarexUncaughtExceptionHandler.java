package cn.sytarex.support;

import android.os.Process;

/**
 * The app's default handler of uncaught exceptions: it hands the crash on to the handler that was
 * installed before it, or, when there is none, ends the process. Subclasses (the Application's
 * reporting handler) do their own work first and then call {@code super.uncaughtException}.
 */
public class SytarexUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public SytarexUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (previous != null) {
            previous.uncaughtException(t, e);
            return;
        }
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
