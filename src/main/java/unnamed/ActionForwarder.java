/*
 * Wraps an Action so that one callback type can route an incoming object three ways, chosen by the
 * kind given at construction: kind 0 calls the wrapped action, kind 1 hands a
 * voice-engine-released event to FloatWindowCommander, and any other kind hands a unified bridge
 * event to FriendListManager.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.FriendListManager;

public final class ActionForwarder implements Action {
    public final Action action;
    public final int kind;

    public ActionForwarder(Action action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                // A null wrapped action turns kind 0 into a no-op instead of a
                // NullPointerException.
                if (this.action != null) {
                    this.action.func("");
                    return;
                }
                return;
            case 1:
                FloatWindowCommander.onVoiceEngineReleased(this.action, (SmallWindowEvent.VoiceEngineReleasedEvent) obj);
                return;
            default:
                FriendListManager.onUnifiedBridgeEvent(this.action, (UnifiedBridgeEvent) obj);
                return;
        }
    }
}
