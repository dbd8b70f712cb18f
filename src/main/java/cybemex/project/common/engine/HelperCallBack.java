/*
 * Routes one socket reply by type. Types 0 and 1 pass the code and message, with a wrapped
 * SocketCallBack, to RoomSocketEngineHelper's graffiti success or failure handler. Any other type
 * reports the message as an error to a MiniGameSocketEngine's ApiResult, executes a
 * SocketEngineTask of kind 0 on its SocketEngine and detaches that engine.
 */
package cybemex.project.common.engine;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;

import unnamed.CommonHelper;
import unnamed.SocketEngineTask;

public final class HelperCallBack implements SocketCallBack {
    public final int type;
    public final Object owner;
    public final Object value;

    /**
     * owner and value are cast in onCallBack according to type, so their kinds must match it; e.g.
     * type 0 needs a GiftGraffitiPerfState and a SocketCallBack.
     */
    public HelperCallBack(int type, Object owner, Object value) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (this.type) {
            case 0:
                RoomSocketEngineHelper.onGraffitiBlockSuccess((RoomSocketEngineHelper.GiftGraffitiPerfState) this.owner,
                        (SocketCallBack) this.value, code, message);
                return;
            case 1:
                RoomSocketEngineHelper.handleGraffitiBlockFailure((RoomSocketEngineHelper.GiftGraffitiPerfState) this.owner,
                        (SocketCallBack) this.value, code, message);
                return;
            default:
                {
                    MiniGameSocketEngine listener = (MiniGameSocketEngine) this.owner;
                    ApiResult result = (ApiResult) this.value;
                    if (result != null) {
                        CommonHelper.callbackError(message, result, null);
                    }
                    MiniGameSocketEngine engine = listener;
                    SocketEngine socketEngine = engine.socketEngine;
                    if (socketEngine != null) {
                        socketEngine.execute(new SocketEngineTask(socketEngine, 0));
                        // Clearing the field after queuing the task means a later failure finds
                        // null and queues nothing more.
                        engine.socketEngine = null;
                    }
                    return;
                }
        }
    }
}
