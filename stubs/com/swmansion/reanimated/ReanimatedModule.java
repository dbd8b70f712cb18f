// Stand-in for react-native-reanimated's module (not served here), with the shrunk names its
// callers use: there is no animation node graph to flush, on a call, on the React context's turn,
// on the UI manager's or on the view hierarchy's.
package com.swmansion.reanimated;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;

public class ReanimatedModule {
    public static void e() {
    }

    public static void d(ReanimatedModule module, ReactApplicationContext context) {
    }

    public static void f(ReanimatedModule module, UIManagerModule uiManager) {
    }

    public static void c(ReanimatedModule module, ArrayList<?> operations, NativeViewHierarchyManager hierarchy) {
    }
}
