/*
 * Moves a dialog's ViewPager2 to a fixed page when invoked as a Kotlin Function0: kind 0 selects
 * index 0 and every other kind selects index 1. The pager is read from the dialog at call time,
 * not at construction.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog;

public final class DiscoPageSelector implements Function0 {
    public final int pageKind;
    public final DiscoInteractionFragmentDialog dialog;

    public DiscoPageSelector(DiscoInteractionFragmentDialog dialog, int pageKind) {
        this.pageKind = pageKind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // Switches the dialog's pager to the first or second page
        switch (pageKind) {
            case 0:
                ViewPager2 pager = dialog.gameListContainer;
                // A null pager makes the call do nothing, yet Unit is still returned.
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                return Unit.INSTANCE;
            default:
                ViewPager2 otherPager = dialog.gameListContainer;
                if (otherPager != null) {
                    otherPager.setCurrentItem(1);
                }
                return Unit.INSTANCE;
        }
    }
}
