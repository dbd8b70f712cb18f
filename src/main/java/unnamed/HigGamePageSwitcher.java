/*
 * Kotlin no-argument function that moves the dialog's ViewPager2 to page 0 for mode 0 and to page
 * 1 for any other mode, then returns Unit.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.hig.fragment.HigGameListDialog;

public final class HigGamePageSwitcher implements Function0 {
    public final int mode;
    public final HigGameListDialog dialog;

    public HigGamePageSwitcher(HigGameListDialog higGameListDialog, int i) {
        this.mode = i;
        this.dialog = higGameListDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ViewPager2 viewPager2 = this.dialog.viewPager;
                // While the pager is still null the page change is skipped, and Unit is returned
                // all the same.
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(0);
                }
                return Unit.INSTANCE;
            default:
                ViewPager2 pager = this.dialog.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                return Unit.INSTANCE;
        }
    }
}
