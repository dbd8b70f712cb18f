/*
 * Reports the socket reply to a gift send back to WhisperRoomView, keeping the original
 * SocketSendGiftEvent so the handler knows which gift it concerns. Kind 0 routes the code and
 * message to the success handler, any other kind to the failure handler; the kind, not the
 * returned code, picks the handler.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomGiftCallBack implements SocketCallBack {
    public final int $kind;
    public final SocketEvent.SocketSendGiftEvent event;
    public final WhisperRoomView view;

    public WhisperRoomGiftCallBack(WhisperRoomView view, SocketEvent.SocketSendGiftEvent event, int kind) {
        this.$kind = kind;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (this.$kind) {
            case 0: {
                WhisperRoomView.postGiftSuccess(this.view, this.event, code, message);
                return;
            }
            default: {
            }
        }

        WhisperRoomView.postGiftFailure(this.view, this.event, code, message);
    }
}
