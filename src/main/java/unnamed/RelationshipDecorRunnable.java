/*
 * Defers one of two relationship decor view steps to a later run: mode 0 retries the ring
 * decoration, and any other mode remeasures and lays out the view again.
 */
package unnamed;

import cybemex.project.common.view.RelationshipDecorView;

public final class RelationshipDecorRunnable implements Runnable {

    public final int mode;
    public final RelationshipDecorView view;

    public RelationshipDecorRunnable(RelationshipDecorView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RelationshipDecorView decorView = this.view;

        switch (mode) {
            case 0:
                RelationshipDecorView.retryRingDecorate(decorView);
                return;
            default:
                RelationshipDecorView.remeasureAndLayout(decorView);
        }
    }
}
