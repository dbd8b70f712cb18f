/*
 * Supplies React Native view managers through the javax.inject Provider interface, one provider
 * per action code. Codes 0 to 16 map to React Native's built-in managers for scroll containers,
 * progress bars, safe areas, switches, images, drawers, modals, text, text input and plain views.
 * Codes 17 and 18 map to the gesture handler library's root and button managers, and any other
 * code maps to the debugging overlay manager. Nothing is created until get() is called.
 */
package unnamed;

import com.facebook.react.views.debuggingoverlay.DebuggingOverlayManager;
import com.facebook.react.views.drawer.ReactDrawerLayoutManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import com.facebook.react.views.safeareaview.ReactSafeAreaViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.facebook.react.views.switchview.ReactSwitchManager;
import com.facebook.react.views.text.ReactRawTextManager;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.ReactVirtualTextViewManager;
import com.facebook.react.views.text.frescosupport.FrescoBasedReactTextInlineImageViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.facebook.react.views.unimplementedview.ReactUnimplementedViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager;

import com.facebook.react.bridge.NativeModule;

import javax.inject.Provider;

public final class ReactViewManagerProvider implements Provider<NativeModule> {
    public final int action;

    public ReactViewManagerProvider(int action) {
        this.action = action;
    }

    @Override
    public final NativeModule get() {
        // Nothing is cached, so each call to get() on the same provider builds a new, separate
        // manager instance.
        switch (action) {
            // The case number is the only link between a provider and its manager, so renumbering
            // a case changes which manager every provider built with that number returns.
            case 0:
                return new ReactHorizontalScrollContainerViewManager();
            case 1:
                return new ReactProgressBarViewManager();
            case 2:
                return new ReactSafeAreaViewManager();
            case 3:
                return new ReactScrollViewManager();
            case 4:
                return new ReactSwitchManager();
            case 5:
                return new SwipeRefreshLayoutManager();
            case 6:
                return new FrescoBasedReactTextInlineImageViewManager();
            case 7:
                return new ReactImageManager();
            case 8:
                return new ReactDrawerLayoutManager();
            case 9:
                return new ReactModalHostManager();
            case 10:
                return new ReactRawTextManager();
            case 11:
                return new ReactTextInputManager();
            case 12:
                return new ReactTextViewManager();
            case 13:
                return new ReactViewManager();
            case 14:
                return new ReactVirtualTextViewManager();
            case 15:
                return new ReactUnimplementedViewManager();
            case 16:
                return new ReactHorizontalScrollViewManager();
            case 17:
                return new RNGestureHandlerRootViewManager();
            case 18:
                return new RNGestureHandlerButtonViewManager();
            // An unknown code does not fail: it quietly yields a DebuggingOverlayManager, so a
            // code of 19 or a negative code behaves like an intended overlay request.
            default:
                return new DebuggingOverlayManager();
        }
    }
}
