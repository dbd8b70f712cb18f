// Stand-in for react-native-reanimated's window-insets manager (not served here), with the shrunk
// names of the steps that the app's dispatchers call: a hands the insets on unchanged
// (unnamed/MultiCallbackHandler), b keeps the top and bottom insets (unnamed/RoleUpdateRunnable)
// and c keeps whether the status bar is translucent (unnamed/DeferredSetter). No script animates
// the keyboard here.
package com.swmansion.reanimated.keyboard;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class WindowsInsetsManager {
    private int insetTop;
    private int insetBottom;
    private boolean statusBarTranslucent;

    public static WindowInsetsCompat a(WindowsInsetsManager manager, View view, WindowInsetsCompat insets) {
        return insets;
    }

    public static void b(WindowsInsetsManager manager, int top, int bottom) {
        manager.insetTop = top;
        manager.insetBottom = bottom;
    }

    public static void c(WindowsInsetsManager manager, boolean translucent) {
        manager.statusBarTranslucent = translucent;
    }
}
