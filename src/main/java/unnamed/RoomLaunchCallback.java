/*
 * Receives a React Native bridge callback for the room launch activity and moves the work to its
 * UI thread. Kind 0 ignores the callback arguments and runs a LaunchObserverNotifier of kind 2.
 * Any other kind passes the argument array to an EventDispatchTask of kind 5.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.activity.RoomLaunchActivity;

public final class RoomLaunchCallback implements Callback {
    public final int kind;
    public final RoomLaunchActivity activity;

    public RoomLaunchCallback(RoomLaunchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void invoke(Object[] array) {
        switch (this.kind) {
            case 0: {
                final boolean isLaunching = RoomLaunchActivity.isLaunching;
                this.activity.runOnUiThreadSafely(new LaunchObserverNotifier(this.activity, 2));
                break;
            }
            default: {
                final boolean isLaunching2 = RoomLaunchActivity.isLaunching;
                // The array is passed by reference, so the task reads the arguments as they are
                // when it runs.
                this.activity.runOnUiThreadSafely(new EventDispatchTask(5, this.activity, array));
            }
        }
    }
}
