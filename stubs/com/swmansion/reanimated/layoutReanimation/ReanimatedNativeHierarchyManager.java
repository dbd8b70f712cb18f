// Stand-in for react-native-reanimated's native hierarchy manager (not served here), with the
// shrunk name of the step that the app's dispatcher (unnamed/CallbackRunnable3) posts once a
// view's exit animation is over: the view leaves its parent through the parent's view manager and
// the list of views waiting to be removed.
package com.swmansion.reanimated.layoutReanimation;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewGroupManager;

import java.util.ArrayList;

public class ReanimatedNativeHierarchyManager {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void e(ArrayList<?> pendingViews, View view, ViewGroupManager<?> manager, ViewGroup parent) {
        if (pendingViews != null) {
            pendingViews.remove(view);
        }
        if (parent != null && view != null && view.getParent() == parent) {
            ((ViewGroupManager) manager).removeView(parent, view);
        }
    }
}
