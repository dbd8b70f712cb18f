/*
 * Socket callback for a card sent in WhisperRoomView. It passes the response code and message,
 * together with the send-card event, to one of the view's static handlers.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomSendCardCallback implements SocketCallBack {
    // Selects which send-card handler onResponse() dispatches to.
    public final int type;
    public final WhisperRoomView view;
    public final SocketEvent.SocketSendCardEvent event;

    public WhisperRoomSendCardCallback(WhisperRoomView whisperRoomView, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        this.type = i;
        this.view = whisperRoomView;
        this.event = socketSendCardEvent;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public final void onCallBack(int i, String str) {
        // Type 0 goes to handleSendCardResult; any other value goes to handleSendCardResponse.
        switch (this.type) {
            case 0:
                WhisperRoomView.handleSendCardResult(this.view, this.event, i, str);
                return;
            default:
                WhisperRoomView.handleSendCardResponse(this.view, this.event, i, str);
                return;
        }
    }
}
