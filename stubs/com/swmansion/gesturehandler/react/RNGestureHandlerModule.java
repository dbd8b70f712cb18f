// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the module, with the shrunk name of the step that the
// app's dispatcher (unnamed/MultiActionRunnable) posts to it. No script drives gestures here, so
// it does nothing.
package com.swmansion.gesturehandler.react;

import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = RNGestureHandlerModule.NAME)
public class RNGestureHandlerModule {
    public static final String NAME = "RNGestureHandlerModule";

    public static void c(RNGestureHandlerModule module) {
    }
}
