/*
 * A Callable that runs one of two static methods of DefaultHeartBeatController against the held
 * controller and returns that method's result unchanged.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final DefaultHeartBeatController controller;
    public final int mode;

    public HeartBeatCallable(DefaultHeartBeatController controller, int i) {
        this.mode = i;
        this.controller = controller;
    }

    @Override
    public Object call() {
        // Mode 0 selects the first method and any other value selects the second.
        switch (this.mode) {
            case 0:
                return DefaultHeartBeatController.a(this.controller);
            default:
                return DefaultHeartBeatController.d(this.controller);
        }
    }
}
