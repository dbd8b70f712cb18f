/*
 * Passes an event object to one of four static handlers of VoiceSpeakViewNew, and kind fixes both
 * the handler and the type obj is cast to. Kind 0 expects VoiceEvent.SendAitPerson, kind 1
 * RoomEmotionNewStatusEvent, kind 2 RoomFunctStatusEvent, and any other kind
 * ActivityEvent.VoiceSpeakBottom. An object of a different type throws ClassCastException, so each
 * instance must receive only its matching event.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.effect.event.RoomFunctStatusEvent;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.voice.component.VoiceSpeakViewNew;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceSpeakEventAction implements Action {

    public final int kind;

    public final VoiceSpeakViewNew speakView;

    public VoiceSpeakEventAction(VoiceSpeakViewNew voiceSpeakViewNew, int kind) {
        this.kind = kind;
        this.speakView = voiceSpeakViewNew;
    }

    @Override
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                VoiceSpeakViewNew.postAitPerson(this.speakView, (VoiceEvent.SendAitPerson) obj);
                return;
            case 1:
                VoiceSpeakViewNew.onEmotionStatus(this.speakView, (RoomEmotionNewStatusEvent) obj);
                return;
            case 2:
                VoiceSpeakViewNew.onRoomFunctStatus(this.speakView, (RoomFunctStatusEvent) obj);
                return;
            default:
                VoiceSpeakViewNew.postSpeakBottom(this.speakView, (ActivityEvent.VoiceSpeakBottom) obj);
                return;
        }
    }
}
