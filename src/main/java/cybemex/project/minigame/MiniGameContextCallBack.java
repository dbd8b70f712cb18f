/*
 * Forwards a socket callback's code and message to MiniGameContext, reporting the gift mini-game
 * as failed when mode is 0 and as succeeded for any other mode, each time passing along the stored
 * perf state and the wrapped callback.
 */
package cybemex.project.minigame;

import cybemex.project.common.engine.task.SocketCallBack;

public final class MiniGameContextCallBack implements SocketCallBack {

    public final MiniGameContext.GiftMiniGamePerfState perfState;
    public final SocketCallBack back;
    public final int mode;

    public MiniGameContextCallBack(MiniGameContext.GiftMiniGamePerfState perfState, SocketCallBack socketCallBack, int mode) {
        this.mode = mode;
        this.perfState = perfState;
        this.back = socketCallBack;
    }

    @Override
    public final void onCallBack(int code, String message) {
        if (mode == 0) {
            MiniGameContext.reportGiftMiniGameFailed(perfState, back, code, message);
        } else {
            MiniGameContext.reportGiftMiniGameSuccess(perfState, back, code, message);
        }
    }
}
