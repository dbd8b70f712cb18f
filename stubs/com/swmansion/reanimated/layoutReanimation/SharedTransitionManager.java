// Stand-in for react-native-reanimated's shared-element transitions (not served here), with the
// shrunk names of the steps that the app's dispatchers post and call: no script starts a
// transition here, so there are no overlay views to take down (unnamed/EventDispatchTask); shared
// views are ordered by id (unnamed/UserItemComparator).
package com.swmansion.reanimated.layoutReanimation;

import android.view.View;
import android.view.ViewParent;

public class SharedTransitionManager {
    public static void a(SharedTransitionManager manager, ViewParent overlayParent) {
    }

    /** Orders shared views by their view ids. */
    public static int b(View first, View second) {
        return Integer.compare(first.getId(), second.getId());
    }
}
