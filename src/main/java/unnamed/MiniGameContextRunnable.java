/*
 * Runnable that forwards one stored message to one of the mini-game context's static handlers,
 * picked by kind: 0 force destroy, 1 game-over ready, 2 load finished, 3 start-game ready. The
 * context and message are fixed at construction, so an instance delivers the same message every
 * time it runs.
 */
package unnamed;

import cybemex.project.minigame.MiniGameContext;

public final class MiniGameContextRunnable implements Runnable {

    // selects which dispatch run() performs
    public final int kind;
    public final MiniGameContext context;
    public final String message;

    public MiniGameContextRunnable(MiniGameContext context, String message, int kind) {
        this.kind = kind;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MiniGameContext.dispatchForceDestroy(this.context, this.message);
                return;
            case 1:
                MiniGameContext.dispatchGameOverReady(this.context, this.message);
                return;
            case 2:
                MiniGameContext.onLoadUrlFinish(this.context, this.message);
                return;
            case 3:
                MiniGameContext.dispatchStartGameReady(this.context, this.message);
                return;
            // Kind 4 and any value outside 0 to 3 report a load error.
            default:
                MiniGameContext.onLoadUrlError(this.context, this.message);
                return;
        }
    }
}
