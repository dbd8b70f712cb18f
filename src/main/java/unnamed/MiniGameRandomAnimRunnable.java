/*
 * Runs one of two item-creation methods of the random animation view as a task: kind 0 calls the
 * Second variant, and any other kind calls the First.
 */
package unnamed;

import cybemex.project.minigame.view.MiniGameRandomAnimView;

public final class MiniGameRandomAnimRunnable implements Runnable {

    public final int kind;
    public final MiniGameRandomAnimView view;

    public MiniGameRandomAnimRunnable(MiniGameRandomAnimView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                MiniGameRandomAnimView.invokeCreateRandomUIItemSecond(view);
                return;
            default:
                MiniGameRandomAnimView.invokeCreateRandomUIItemFirst(view);
                return;
        }
    }
}
