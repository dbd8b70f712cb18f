package cybemex.project.common.bridge.imagepicker;

import android.app.Activity;

import java.util.concurrent.Callable;

/**
 * Defers the call until invoked, then passes the captured activity to PickerModule$4.
 */
public final class PickerCallable implements Callable {
    public final PickerModule$4 target;
    public final Activity activity;

    public PickerCallable(PickerModule$4 target, Activity activity) {
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return PickerModule$4.callWithActivity(this.target, this.activity);
    }
}
