// Stand-in for react-native-pager-view's view manager (not served here): the helpers its callers use,
// handed on to PagerViewViewManagerImpl, and the joining of a pager to its host.
package cybemex.project.common.bridge.reactnativecommunity.viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class PagerViewViewManager {
    /** Puts the pager into its host, unless it already stands in a parent. */
    public static void bindPagerToHost(ViewPager2 pager, PagerViewViewManager manager, NestedScrollableHost host) {
        if (pager.getParent() == null) {
            host.addView(pager);
        }
    }

    public static void transformPageWithMargin(int pageMargin, ViewPager2 pager, View page, float position) {
        PagerViewViewManagerImpl.transformPageWithMargin(pageMargin, pager, page, position);
    }

    public static void relayoutView(View view) {
        PagerViewViewManagerImpl.relayoutView(view);
    }

    public static void refreshHost(NestedScrollableHost host) {
        PagerViewViewManagerImpl.refreshHostLayout(host);
    }
}
