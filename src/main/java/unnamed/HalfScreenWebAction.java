/*
 * Receives bridge events for the half-screen web activity and forwards them by caseIndex to one of
 * two static handlers.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.voice.activity.HalfScreenWebActivity;
import cybemex.project.voice.event.VoiceEvent;

public final class HalfScreenWebAction implements Action {
    public final HalfScreenWebActivity activity;
    public final int caseIndex;

    public HalfScreenWebAction(HalfScreenWebActivity halfScreenWebActivity, int i) {
        this.caseIndex = i;
        this.activity = halfScreenWebActivity;
    }

    @Override
    public final void func(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // Index 0 expects a JS command event. Every other index expects an anonymous-roles
                // change. A payload of the other type throws ClassCastException at the cast,
                // before the handler runs.
                UnifiedBridgeJSEvent.SendJsCommend it = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                HalfScreenWebActivity.onSendJsCommend(this.activity, it);
                return;
            default:
                VoiceEvent.AnonymousRolesChange it2 = (VoiceEvent.AnonymousRolesChange) obj;
                HalfScreenWebActivity.onAnonymousRolesChanged(this.activity, it2);
                return;
        }
    }
}
