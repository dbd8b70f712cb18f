/*
 * Kotlin Function0 that returns one of four values from HIGView's static providers each time it is
 * invoked, chosen by mode.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.hig.view.HIGView;

public final class HIGViewSupplier implements Function0 {

    public final int mode;

    public final HIGView view;

    public HIGViewSupplier(HIGView hIGView, int i) {
        mode = i;
        view = hIGView;
    }

    @Override
    public final Object invoke() {
        // Modes above 2 or below 0 all yield the fourth value. Nothing is cached, so each invoke
        // asks HIGView again.
        switch (mode) {
            case 0:
                return HIGView.provideFirstValue(view);
            case 1:
                return HIGView.provideSecondValue(view);
            case 2:
                return HIGView.provideThirdValue(view);
            default:
                return HIGView.provideFourthValue(view);
        }
    }
}
