// Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): its task helpers,
// under the shrunk names that the app's dispatchers (unnamed/DispatchRunnable13, MultiCallback2,
// CrashlyticsTaskContinuation) call: a finished task hands its result or failure on to a
// completion source, a latch is released when a task ends, and a callable's task is run on an
// executor and handed on.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class Utils {
    /** Hands the finished task's result, or its failure, to the source. */
    private static Object handOn(TaskCompletionSource source, Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }

    public static Object a(TaskCompletionSource source, Task task) {
        return handOn(source, task);
    }

    public static Object c(TaskCompletionSource source, Task task) {
        return handOn(source, task);
    }

    public static Object d(TaskCompletionSource source, Task task) {
        return handOn(source, task);
    }

    public static Object b(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }

    public static void e(Callable callable, Executor executor, TaskCompletionSource source) {
        executor.execute(() -> {
            try {
                ((Task) callable.call()).continueWith(executor, task -> handOn(source, task));
            } catch (Exception e) {
                source.setException(e);
            }
        });
    }
}
