/*
 * Tells a RoomLaunchActivity's observer how a room launch ended. Kind 2 marks completion: it
 * clears enterInProgress and calls onComplete. Every other kind only calls onInterrupt. The
 * observer is read from the activity when the task runs, not when it is built, and is skipped when
 * null.
 */
package unnamed;

import cybemex.project.common.activity.RoomLaunchActivity;

public final class LaunchObserverNotifier implements Runnable {

    public final int kind;

    public final RoomLaunchActivity activity;

    public LaunchObserverNotifier(final RoomLaunchActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final RoomLaunchActivity launchActivity = activity;
                // Kinds 0, 1, 3 and the default all perform this same interrupt check.
                if (launchActivity.observer != null) {
                    launchActivity.observer.onInterrupt();
                }
                break;
            }
            case 1: {
                final RoomLaunchActivity launchActivity = activity;
                if (launchActivity.observer != null) {
                    launchActivity.observer.onInterrupt();
                }
                break;
            }
            case 2: {
                final RoomLaunchActivity launchActivity = activity;
                // The flag is reset before the null check, so it is cleared even when no observer
                // is attached.
                launchActivity.enterInProgress = false;
                if (launchActivity.observer != null) {
                    launchActivity.observer.onComplete();
                }
                break;
            }
            case 3: {
                final RoomLaunchActivity launchActivity = activity;
                if (launchActivity.observer != null) {
                    launchActivity.observer.onInterrupt();
                }
                break;
            }
            default: {
                final RoomLaunchActivity launchActivity = activity;
                if (launchActivity.observer != null) {
                    launchActivity.observer.onInterrupt();
                }
                break;
            }
        }
    }
}
