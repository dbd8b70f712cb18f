/*
 * When run, applies one of three actions to a RingDecorateImageView through its static helpers.
 * Mode 0 stops the ring and mode 1 resumes it.
 */
package unnamed;

import cybemex.project.common.view.RelationshipDecorView;

public final class RelationshipRingDecorateRunnable implements Runnable {
    public final int mode;
    public final RelationshipDecorView.RingDecorateImageView view;

    public RelationshipRingDecorateRunnable(RelationshipDecorView.RingDecorateImageView ringDecorateImageView, int n) {
        this.mode = n;
        this.view = ringDecorateImageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                RelationshipDecorView.RingDecorateImageView.stopRing(this.view);
                return;
            }
            case 1: {
                RelationshipDecorView.RingDecorateImageView.resumeRing(this.view);
                return;
            }
            // Modes 2 and up, and any negative mode, all apply the first frame.
            default: {
                RelationshipDecorView.RingDecorateImageView.applyFirstFrame(this.view);
                return;
            }
        }
    }
}
