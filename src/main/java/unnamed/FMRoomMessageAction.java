/*
 * Passes an event object to one of two static message-fragment handlers, picked by the action
 * code.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.fmroom.FMRoomMessageFragment;
import cybemex.project.voice.event.VoiceEvent;

public final class FMRoomMessageAction implements Action {
    public final FMRoomMessageFragment fragment;
    public final int action;

    public FMRoomMessageAction(FMRoomMessageFragment fMRoomMessageFragment, int i) {
        this.action = i;
        this.fragment = fMRoomMessageFragment;
    }

    @Override
    public final void func(Object obj) {
        // The object is cast to the type the chosen handler expects: SpeakViewClose for code 0 and
        // SendAitPerson for any other code. An event of another type throws ClassCastException.
        switch (this.action) {
            case 0:
                FMRoomMessageFragment.onSpeakViewClose(this.fragment, (ViewEvent.SpeakViewClose) obj);
                return;
            default:
                FMRoomMessageFragment.onSendAitPerson(this.fragment, (VoiceEvent.SendAitPerson) obj);
                return;
        }
    }
}
