package cybemex.project.common.bridge.imagepicker;

import android.app.Activity;

import java.util.concurrent.Callable;

/**
 * Defers the call until invoked, then passes the captured activity to PickerModule.d.
 */
public final class PickerCallable implements Callable {
    public final PickerModule target;
    public final Activity activity;

    public PickerCallable(PickerModule target, Activity activity) {
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return PickerModule.d(this.target, this.activity);
    }
}
