/*
 * A Runnable that, when run, passes its RingDecorView.RingDecorateImageView to one of three static
 * methods of that class, picked by the mode fixed at construction.
 */
package unnamed;

import cybemex.project.common.view.RingDecorView;

public final class RingDecorateImageTask implements Runnable {
    public final RingDecorView.RingDecorateImageView view;
    public final int mode;

    public RingDecorateImageTask(RingDecorView.RingDecorateImageView imageView, int mode) {
        this.mode = mode;
        this.view = imageView;
    }

    @Override
    public void run() {
        // Modes 0 and 1 each pick one method. Any other value, negatives included, picks the
        // default.
        switch (this.mode) {
            case 0:
                RingDecorView.RingDecorateImageView.b(this.view);
                return;
            case 1:
                RingDecorView.RingDecorateImageView.e(this.view);
                return;
            default:
                RingDecorView.RingDecorateImageView.c(this.view);
                return;
        }
    }
}
