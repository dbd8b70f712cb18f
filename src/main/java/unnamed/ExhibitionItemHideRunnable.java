/*
 * Hides one part of an exhibition item fragment when run. Type 0 hides the graffiti, and any other
 * type hides the send layout.
 */
package unnamed;

import cybemex.project.common.exhibition.ExhibitionItemFragment;

public final class ExhibitionItemHideRunnable implements Runnable {

    public final int type;
    public final ExhibitionItemFragment fragment;

    public ExhibitionItemHideRunnable(ExhibitionItemFragment exhibitionItemFragment, int i) {
        this.type = i;
        this.fragment = exhibitionItemFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.type != 0) {
            ExhibitionItemFragment exhibitionItemFragment = this.fragment;
            exhibitionItemFragment.hideSendLayout();
            // Each path clears the fragment's matching task field right after hiding, so the
            // fragment keeps no reference to a task that has already run.
            exhibitionItemFragment.sendTipHideTask = null;
            return;
        }
        ExhibitionItemFragment exhibitionItemFragment2 = this.fragment;
        exhibitionItemFragment2.hideGraffiti();
        exhibitionItemFragment2.graffitiHideTask = null;
    }
}
