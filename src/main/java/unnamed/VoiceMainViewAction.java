/*
 * Adapts VoiceMainViewNew2 event handlers to a single-argument Action. The kind chooses the
 * handler and the type the argument is cast to: PetLeaveEvent for 0, DeveloperShowDebugEvent for 1
 * and String otherwise.
 */
package unnamed;

import com.quavonor.gdxkit.gdx.event.PetLeaveEvent;
import com.mirezo.action.Action;

import cybemex.project.common.event.DebugEvent;
import cybemex.project.voice.component.VoiceMainViewNew2;

public final class VoiceMainViewAction implements Action
{
    public final int kind;
    public final VoiceMainViewNew2 mainView;

    public VoiceMainViewAction(VoiceMainViewNew2 mainView, int n)
    {
        this.kind = n;
        this.mainView = mainView;
    }

    @Override
    public final void func(Object object0) {

        switch (this.kind) {

            case 0:
                VoiceMainViewNew2.initPetLeave(this.mainView, (PetLeaveEvent) object0);
                break;


            case 1:
                VoiceMainViewNew2.onDebugShowEvent(this.mainView, (DebugEvent.DeveloperShowDebugEvent) object0);
                break;

            default:
                // The view is passed as the first argument to its own instance method
                // onRedPacketCheck.
                this.mainView.onRedPacketCheck(this.mainView, (String) object0);
        }
    }
}
