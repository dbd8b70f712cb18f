/*
 * Runnable for a like view that runs the view's like handler in mode 0 and its like-cancel handler
 * in any other mode.
 */
package unnamed;

import cybemex.project.voice.view.LikeView;

public final class LikeViewTask implements Runnable {
    public final int mode;
    public final LikeView view;

    public LikeViewTask(LikeView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LikeView.handleLike(view);
                return;
            default:
                LikeView.handleLikeCancel(view);
                return;
        }
    }
}
