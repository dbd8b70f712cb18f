// Stand-in for react-native-gesture-handler's button view manager (the library's native side is not
// served; the script bundle that would use it is not part of this build), which the app's view
// manager provider (unnamed/ReactViewManagerProvider) creates. Its button is a plain clickable view
// group; t is the button's shared TypedValue (shrunk name), read by unnamed/ViewClickDispatcher3.
package com.swmansion.gesturehandler.react;

import android.content.Context;
import android.util.TypedValue;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class RNGestureHandlerButtonViewManager
        extends ViewGroupManager<RNGestureHandlerButtonViewManager.ButtonViewGroup> {
    @Override
    public String getName() {
        return "RNGestureHandlerButton";
    }

    @Override
    protected ButtonViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ButtonViewGroup(reactContext);
    }

    public static class ButtonViewGroup extends ReactViewGroup {
        public static final TypedValue t = new TypedValue();

        public ButtonViewGroup(Context context) {
            super(context);
            setClickable(true);
        }
    }
}
