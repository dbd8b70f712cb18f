// Stand-in for react-native-gesture-handler's root view manager (the library's native side is not
// served; the script bundle that would use it is not part of this build), which the app's view
// manager provider (unnamed/ReactViewManagerProvider) creates: its root view is a plain view group
// that hands touches to its children as any view group does.
package com.swmansion.gesturehandler.react;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class RNGestureHandlerRootViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "RNGestureHandlerRootView";
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
