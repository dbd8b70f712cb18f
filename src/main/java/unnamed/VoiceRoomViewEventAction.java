/*
 * Action that routes an event object to a voice room view. Mode 0 treats it as a gift animation
 * switch event and any other mode as an anonymous roles change, and each goes to the matching
 * static view handler.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.voice.component.VoiceRoomView;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceRoomViewEventAction implements Action {
    public final int mode;
    public final VoiceRoomView view;

    public VoiceRoomViewEventAction(VoiceRoomView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void func(Object obj) {
        // The cast happens before the handler runs, so an event of the other type throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                VoiceRoomView.onGiftAnimSwitch(view, (AnimationEvent.GiftAnimSwitchEvent) obj);
                return;
            default:
                VoiceRoomView.onAnonymousRolesChange(view, (VoiceEvent.AnonymousRolesChange) obj);
                return;
        }
    }
}
