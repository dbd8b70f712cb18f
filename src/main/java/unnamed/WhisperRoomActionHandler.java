/*
 * Action that casts a received socket or server event and passes it, with the whisper room view,
 * to one of six static handlers on the view, chosen by the type given at construction.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomActionHandler implements Action {
    public final int type;
    public final WhisperRoomView view;

    @Override
    public final void func(Object obj) {
        // Types 0 to 2 take the event first and the view second, while the rest take the view
        // first; the order follows each handler's parameter list.
        switch (this.type) {
            case 0:
                WhisperRoomView whisperRoomView = this.view;
                WhisperRoomView.handleSendGift((SocketEvent.SocketSendGiftEvent) obj, whisperRoomView);
                return;
            case 1:
                WhisperRoomView.handleSendSouvenir((SocketEvent.SocketSendSouvenirEvent) obj, this.view);
                return;
            case 2:
                WhisperRoomView whisperRoomView2 = this.view;
                WhisperRoomView.handleSendCard((SocketEvent.SocketSendCardEvent) obj, whisperRoomView2);
                return;
            case 3:
                WhisperRoomView.handleRoomEmotionStatusChanged(this.view, (RoomEmotionNewStatusEvent) obj);
                return;
            // Type 4 and the default both take an AudioServerEvent but go to different handlers:
            // handleAudioSocketEvent for 4, and handleAudioServerEvent for any other value.
            case 4:
                WhisperRoomView.handleAudioSocketEvent(this.view, (ServerEvent.AudioServerEvent) obj);
                return;
            default:
                WhisperRoomView.handleAudioServerEvent(this.view, (ServerEvent.AudioServerEvent) obj);
                return;
        }
    }

    public WhisperRoomActionHandler(WhisperRoomView whisperRoomView, int i) {
        this.type = i;
        this.view = whisperRoomView;
    }
}
