/*
 * Defers one of two tasks of a like view to a Runnable: kind 0 runs the like task, and any other
 * kind runs the reset task on the view passed in.
 */
package unnamed;

import cybemex.project.voice.view.LikeViewNew;

public final class LikeViewRunnable implements Runnable {
    public final int kind;
    public final LikeViewNew likeView;

    public LikeViewRunnable(LikeViewNew likeViewNew, int i) {
        this.kind = i;
        this.likeView = likeViewNew;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LikeViewNew.runLikeTask(this.likeView);
                return;
            default:
                LikeViewNew.runResetTask(this.likeView);
                return;
        }
    }
}
