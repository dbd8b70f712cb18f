/*
 * Delivers the socket reply for a souvenir send back to a WhisperRoomView, passing the reply's
 * code and message along with the original event. The action code picks the success handler (0) or
 * the failure handler (any other code).
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomSocketCallback implements SocketCallBack {
    public final WhisperRoomView view;
    public final int action;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public WhisperRoomSocketCallback(WhisperRoomView view, SocketEvent.SocketSendSouvenirEvent event, int action) {
        this.action = action;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        // The branch depends only on the action fixed at construction, not on the received code,
        // so the caller must register the instance that matches each outcome.
        switch (action) {
            case 0:
                WhisperRoomView.postSouvenirSuccess(view, event, code, message);
                break;
            default:
                WhisperRoomView.postSouvenirFailure(view, event, code, message);
                break;
        }
    }
}
