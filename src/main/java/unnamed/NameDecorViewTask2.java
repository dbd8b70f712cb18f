/*
 * A Runnable that acts on a NameDecorView when run. Mode 0 calls clearNameDecorateInner on the
 * view directly, while the other modes pass the view to a static method of NameDecorView.
 */
package unnamed;

import cybemex.project.common.view.NameDecorView;

public final class NameDecorViewTask2 implements Runnable {
    public final NameDecorView view;
    public final int mode;

    public NameDecorViewTask2(NameDecorView nameDecorView, int mode) {
        this.mode = mode;
        this.view = nameDecorView;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.view.clearNameDecorateInner();
                return;
            case 1:
                NameDecorView.b(this.view);
                return;
            // Values other than 0 and 1, negatives included, end up here.
            default:
                NameDecorView.c(this.view);
                return;
        }
    }
}
