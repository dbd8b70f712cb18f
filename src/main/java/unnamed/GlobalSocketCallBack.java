/*
 * Forwards a socket callback's code and message to GlobalSocketEngine's failure handler for kind 0
 * or its error handler for any other kind, each time passing the engine it was built with.
 */
package unnamed;

import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.task.SocketCallBack;

public final class GlobalSocketCallBack implements SocketCallBack {
    public final int $kind;
    public final GlobalSocketEngine engine;

    public GlobalSocketCallBack(GlobalSocketEngine engine, int kind) {
        this.$kind = kind;
        this.engine = engine;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (this.$kind) {
            case 0: {
                GlobalSocketEngine.onSocketFailed(code, message, this.engine);
                return;
            }
            default: {
                GlobalSocketEngine.onSocketError(code, message, this.engine);
            }
        }
    }
}
