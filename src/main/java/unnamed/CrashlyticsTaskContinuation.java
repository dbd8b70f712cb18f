/*
 * Acts as a Task continuation that hands the completion source and the finished task to one of
 * three static Utils helpers, chosen by mode, and returns that helper's result unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class CrashlyticsTaskContinuation implements Continuation {

    public final int mode;
    public final TaskCompletionSource source;

    public CrashlyticsTaskContinuation(int i, TaskCompletionSource taskCompletionSource) {
        mode = i;
        source = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        // Modes 0 and 1 each have their own helper. Every other value, negative ones included,
        // takes the default.
        switch (mode) {
            case 0:
                return Utils.d(source, task);

            case 1:
                return Utils.a(source, task);

            default:
                return Utils.c(source, task);
        }
    }
}
