// Stand-in for react-native-pager-view's view manager helpers (not served here): the page margin
// transform and the re-layout that React Native's views need outside its own layout pass.
package cybemex.project.common.bridge.reactnativecommunity.viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class PagerViewViewManagerImpl {
    /** Moves the page by the margin times its position, along the pager's orientation. */
    public static void transformPageWithMargin(int pageMargin, ViewPager2 pager, View page, float position) {
        float offset = pageMargin * position;
        if (pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            boolean isRtl = pager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            page.setTranslationX(isRtl ? -offset : offset);
        } else {
            page.setTranslationY(offset);
        }
    }

    /** Measures and lays the view out again at its present size. */
    public static void relayoutView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public static void refreshHostLayout(NestedScrollableHost host) {
        relayoutView(host);
    }
}
