/*
 * Adapts Kotlin's Function0 by forwarding invoke to one of three static setup methods of
 * FMTitleView and returning that method's result unchanged. Index 0 and 1 pick the first and
 * second; every other index, including negatives, picks the third.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.fmroom.ui.FMTitleView;

public final class FMTitleViewSupplier implements Function0 {
    public final int index;
    public final FMTitleView view;

    public FMTitleViewSupplier(FMTitleView fMTitleView, int i) {
        this.index = i;
        this.view = fMTitleView;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return FMTitleView.setupFirstCallback(this.view);
            case 1:
                return FMTitleView.setupSecondCallback(this.view);
            default:
                return FMTitleView.setupThirdCallback(this.view);
        }
    }
}
