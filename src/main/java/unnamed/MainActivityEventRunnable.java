/*
 * Runs a UnifiedBridgeEvent on MainActivity, as a Runnable that can be posted to a thread.
 */
package unnamed;

import com.quavonor.MainActivity;

import cybemex.project.common.union.UnifiedBridgeEvent;

public final class MainActivityEventRunnable implements Runnable {
    public final UnifiedBridgeEvent event;
    public final MainActivity activity;
    public final int caseIndex;

    public MainActivityEventRunnable(MainActivity mainActivity, UnifiedBridgeEvent unifiedBridgeEvent, int i) {
        this.caseIndex = i;
        this.activity = mainActivity;
        this.event = unifiedBridgeEvent;
    }

    @Override
    public final void run() {
        // Both handlers get the same activity and event captured at construction. Index 0 calls
        // handleBridgeEvent, and any other value calls dispatchBridgeEvent.
        switch (this.caseIndex) {
            case 0:
                MainActivity.handleBridgeEvent(this.activity, this.event);
                return;
            default:
                MainActivity.dispatchBridgeEvent(this.activity, this.event);
                return;
        }
    }
}
