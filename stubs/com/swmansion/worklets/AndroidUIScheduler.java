// Stand-in for react-native-worklets (react-native-reanimated's worklet runtime, not served here):
// the UI-thread scheduler, with its pending flag under the shrunk name b that the app's dispatcher
// (unnamed/DispatchRunnable18) reads. No worklets are queued here, so a UI turn clears the flag.
package com.swmansion.worklets;

import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidUIScheduler {
    public final AtomicBoolean b = new AtomicBoolean(false);

    public void triggerUI() {
        b.set(false);
    }
}
