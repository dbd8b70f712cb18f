/*
 * OnShowListener that forwards a dialog's show event, together with an event dispatcher, themed
 * context and host view captured at construction, to the static c method of one of two
 * ReactModalHostManager classes. Type 0 uses the project's bridge.modal classes; any other type
 * uses React Native's com.facebook.react.views.modal classes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import cybemex.project.common.bridge.modal.ReactModalHostManager;
import cybemex.project.common.bridge.modal.ReactModalHostView;

public final class ReactModalShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final EventDispatcher eventDispatcher;
    public final ThemedReactContext reactContext;
    /**
     * Held as a ViewGroup so one field serves both host view classes; the concrete class is
     * checked only by the cast in onShow.
     */
    public final ViewGroup hostView;

    public ReactModalShowListener(EventDispatcher eventDispatcher, ThemedReactContext themedReactContext, ViewGroup viewGroup, int i) {
        this.type = i;
        this.eventDispatcher = eventDispatcher;
        this.reactContext = themedReactContext;
        this.hostView = viewGroup;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.type;
        ViewGroup viewGroup = this.hostView;
        EventDispatcher eventDispatcher = this.eventDispatcher;
        ThemedReactContext themedReactContext = this.reactContext;
        switch (i) {
            case 0:
                // hostView must be the ReactModalHostView class that matches the type, or the cast
                // throws ClassCastException when the dialog shows rather than at construction.
                ReactModalHostManager.c(eventDispatcher, themedReactContext, (ReactModalHostView) viewGroup, dialogInterface);
                return;
            default:
                com.facebook.react.views.modal.ReactModalHostManager.c(eventDispatcher, themedReactContext, (com.facebook.react.views.modal.ReactModalHostView) viewGroup, dialogInterface);
                return;
        }
    }
}
