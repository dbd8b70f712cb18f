/*
 * Packages one step of a NameDecorateImageView's decoration lifecycle as a Runnable so it can be
 * run later. The action code picks one of these: finish the decor animation, finish the ring or
 * wealth part, restore after attach, or retry the decor, ring or wealth step.
 */
package unnamed;

import cybemex.project.common.view.NameDecorView;

public final class NameDecorateRunnable implements Runnable {
    public final int action;
    public final NameDecorView.NameDecorateImageView view;

    public NameDecorateRunnable(NameDecorView.NameDecorateImageView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                NameDecorView.NameDecorateImageView.finishDecorAnim(view);
                break;
            case 1:
                NameDecorView.NameDecorateImageView.onRingFinished(view);
                break;
            case 2:
                NameDecorView.NameDecorateImageView.onWealthFinished(view);
                break;
            case 3:
                NameDecorView.NameDecorateImageView.restoreAfterAttach(view);
                break;
            case 4:
                NameDecorView.NameDecorateImageView.retryDecor(view);
                break;
            case 5:
                NameDecorView.NameDecorateImageView.retryRing(view);
                break;
            // Codes 6 and above all run retryWealth.
            default:
                NameDecorView.NameDecorateImageView.retryWealth(view);
                break;
        }
    }
}
