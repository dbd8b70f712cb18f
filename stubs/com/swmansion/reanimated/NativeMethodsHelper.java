// Stand-in for react-native-reanimated's native methods helper (not served here), with the shrunk
// names of the two scroll steps that the app's dispatcher (unnamed/ViewLayoutRunnable) posts:
// a scrolls the view to (x, y) with animation, b without.
package com.swmansion.reanimated;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class NativeMethodsHelper {
    public static void a(View view, int x, int y) {
        if (view instanceof ScrollView) {
            ((ScrollView) view).smoothScrollTo(x, y);
        } else if (view instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view).smoothScrollTo(x, y);
        } else {
            view.scrollTo(x, y);
        }
    }

    public static void b(View view, int x, int y) {
        view.scrollTo(x, y);
    }
}
