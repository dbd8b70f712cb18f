/*
 * Hands an incoming value to one of five static handlers of the disco view, chosen by mode. The
 * value's type depends on that choice.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;

public final class VoiceMainDiscoViewAction implements Action {
    public final int mode;
    public final VoiceMainDiscoViewNew view;

    public VoiceMainDiscoViewAction(VoiceMainDiscoViewNew voiceMainDiscoViewNew, int n) {
        this.mode = n;
        this.view = voiceMainDiscoViewNew;
    }

    @Override
    public final void func(Object object) {
        // 0 takes a DeveloperShowDebugEvent, 1 and 2 a String for background loaded or refreshed,
        // and 3 an AudioServerEvent with the event before the view. Any other mode passes a String
        // to onCheckResult. A wrong type throws ClassCastException.
        switch (this.mode) {
            default: {
                VoiceMainDiscoViewNew.onCheckResult(this.view, (String)object);
                return;
            }
            case 3: {
                VoiceMainDiscoViewNew.onAudioServerEvent((ServerEvent.AudioServerEvent)object, this.view);
                return;
            }
            case 2: {
                VoiceMainDiscoViewNew.onBackgroundRefreshed(this.view, (String)object);
                return;
            }
            case 1: {
                VoiceMainDiscoViewNew.onBackgroundLoaded(this.view, (String)object);
                return;
            }
            case 0: 
        }
        VoiceMainDiscoViewNew.onDeveloperDebugEvent(this.view, (DebugEvent.DeveloperShowDebugEvent)object);
    }
}
