// Stand-in for react-native-reanimated's node manager (not served here), with the shrunk name of
// the step that the app's dispatcher (unnamed/DispatchRunnable20) posts: there is no node graph
// here to hand the event dispatcher to.
package com.swmansion.reanimated;

import com.facebook.react.uimanager.events.EventDispatcher;

public class NodesManager {
    public static void a(NodesManager manager, EventDispatcher dispatcher) {
    }
}
