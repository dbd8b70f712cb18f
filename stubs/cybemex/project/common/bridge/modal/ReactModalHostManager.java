// Stand-in for the view manager of the patched copy of React Native's modal (not served here), with
// the member name its callers use (the short form of a shrunk build). When the modal's dialog shows,
// it sends React Native's show event for the host view, as React Native's own manager does.
package cybemex.project.common.bridge.modal;

import android.content.DialogInterface;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.modal.ShowEvent;

public class ReactModalHostManager {
    public static void c(EventDispatcher eventDispatcher, ThemedReactContext reactContext, ReactModalHostView view, DialogInterface dialog) {
        eventDispatcher.dispatchEvent(new ShowEvent(UIManagerHelper.getSurfaceId(reactContext), view.getId()));
    }
}
