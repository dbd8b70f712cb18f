/*
 * Adapts FMMultiUIWatcher's static event handlers to the single-method Action interface. Each
 * instance holds a watcher and a type, and func casts its argument to the event class that type
 * expects before passing it, with the watcher, to the matching handler. Type 0 handles audio
 * server events, 1 exhibitions by game, 2 to 4 the gift, card and souvenir socket events, 5 and 6
 * emotion and function status changes, and any other value the send-ait-person voice event.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.effect.event.RoomFunctStatusEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.voice.event.VoiceEvent;

public final class FMMultiUIEventAction implements Action {
    public final FMMultiUIWatcher watcher;
    public final int type;

    public FMMultiUIEventAction(FMMultiUIWatcher fMMultiUIWatcher, int i) {
        this.type = i;
        this.watcher = fMMultiUIWatcher;
    }

    @Override
    public final void func(Object obj) {
        // The caller must pair the type with the right event class; a mismatch throws
        // ClassCastException at the cast, though a null obj passes any cast.
        switch (this.type) {
            case 0:
                FMMultiUIWatcher.forwardAudioServerEvent((ServerEvent.AudioServerEvent) obj, this.watcher);
                return;
            case 1:
                FMMultiUIWatcher.onExhibitionsByGameEvent(this.watcher, (ExhibitionsEvent.ExhibitionsByGameEvent) obj);
                return;
            case 2:
                FMMultiUIWatcher.forwardSendGift((SocketEvent.SocketSendGiftEvent) obj, this.watcher);
                return;
            case 3:
                FMMultiUIWatcher.forwardSendCard((SocketEvent.SocketSendCardEvent) obj, this.watcher);
                return;
            case 4:
                FMMultiUIWatcher.forwardSendSouvenir((SocketEvent.SocketSendSouvenirEvent) obj, this.watcher);
                return;
            case 5:
                FMMultiUIWatcher.onEmotionStatusChanged(this.watcher, (RoomEmotionNewStatusEvent) obj);
                return;
            case 6:
                FMMultiUIWatcher.onFunctStatusChanged(this.watcher, (RoomFunctStatusEvent) obj);
                return;
            default:
                FMMultiUIWatcher.onAitPersonEvent(this.watcher, (VoiceEvent.SendAitPerson) obj);
                return;
        }
    }
}
