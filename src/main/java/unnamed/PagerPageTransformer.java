/*
 * Page transformer for a ViewPager2 that hands each page and its position, along with the stored
 * margin and pager, to one of two static transformPageWithMargin methods.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManager;
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManagerImpl;

public final class PagerPageTransformer implements ViewPager2.PageTransformer {
    public final int type;
    public final int pageMargin;
    public final ViewPager2 pager;

    @Override
    public final void transformPage(View view, float f) {
        switch (this.type) {
            case 0:
                PagerViewViewManager.transformPageWithMargin(this.pageMargin, this.pager, view, f);
                return;
            default:
                PagerViewViewManagerImpl.transformPageWithMargin(this.pageMargin, this.pager, view, f);
                return;
        }
    }

    /**
     * The margin comes first and the type last in the argument order, unlike the other
     * constructors here; type 0 uses PagerViewViewManager, and any other value uses the Impl
     * class.
     */
    public PagerPageTransformer(int i, ViewPager2 viewPager2, int i2) {
        this.type = i2;
        this.pageMargin = i;
        this.pager = viewPager2;
    }
}
