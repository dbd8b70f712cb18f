/*
 * Bridges gesture handling to React Native root views: one method checks whether a parent is a
 * ReactRootView, the other passes the start of a native gesture on to it.
 */
package cybemex.project.common.bridge.gestureHandler.modal;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.ReactRootView;

public class RNGHModalUtils {
    public static boolean isDialogRootViewGroup(ViewParent modal) {
        return (modal instanceof ReactRootView);
    }

    /**
     * Casts without checking the type, so callers should first confirm the view with
     * isDialogRootViewGroup.
     */
    public static void dialogRootViewGroupOnChildStartedNativeGesture(ViewGroup modal, MotionEvent androidEvent) {
        ((ReactRootView) modal).onChildStartedNativeGesture(androidEvent);
    }
}
