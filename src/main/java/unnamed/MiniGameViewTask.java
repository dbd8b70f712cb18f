/*
 * Runs one of two static MiniGameView routines on the stored view, chosen by kind: 0 flushes
 * cached commands, and any other value, negative ones included, runs the orbit-exited routine.
 */
package unnamed;

import cybemex.project.minigame.view.MiniGameView;

public final class MiniGameViewTask implements Runnable {
    public final int kind;
    public final MiniGameView view;
    public MiniGameViewTask(final MiniGameView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MiniGameView.runFlushCachedCommands(view);
                break;
            default:
                MiniGameView.runOrbitExited(view);
                break;
        }
    }
}
