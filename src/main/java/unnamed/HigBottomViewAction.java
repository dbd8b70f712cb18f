/*
 * Adapts one of two static handlers on the bottom view to the Action callback, with the stored
 * kind code choosing which handler receives each object passed to func.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.hig.view.HigFragmentBottomView;
import cybemex.project.voice.event.VoiceEvent;

public final class HigBottomViewAction implements Action {
    public final int which;
    public final HigFragmentBottomView bottomView;

    public HigBottomViewAction(HigFragmentBottomView higFragmentBottomView, int i) {
        this.which = i;
        this.bottomView = higFragmentBottomView;
    }

    @Override
    public final void func(Object obj) {
        // Code 0 expects a VoiceSpeakBottom event and every other code expects a SendAitPerson
        // event; a payload of the other type fails the cast with a ClassCastException.
        switch (this.which) {
            case 0:
                HigFragmentBottomView.dispatchPostSpeakBottom(this.bottomView, (ActivityEvent.VoiceSpeakBottom) obj);
                return;
            default:
                HigFragmentBottomView.dispatchPostAitPersonEvent(this.bottomView, (VoiceEvent.SendAitPerson) obj);
                return;
        }
    }
}
