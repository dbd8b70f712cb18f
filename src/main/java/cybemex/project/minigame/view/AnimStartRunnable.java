/*
 * Runnable that, when run, calls MiniGameRandomAnimView.setPending with true on its owner view.
 */
package cybemex.project.minigame.view;

public final class AnimStartRunnable implements Runnable {
    public final MiniGameRandomAnimView owner;

    public AnimStartRunnable(MiniGameRandomAnimView miniGameRandomAnimView) {
        this.owner = miniGameRandomAnimView;
    }

    @Override
    public final void run() {
        MiniGameRandomAnimView.setPending(this.owner, true);
    }
}
