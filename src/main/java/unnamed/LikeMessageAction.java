package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.UpdateConfigEvent;
import cybemex.project.voice.ktv.LikeMessageBottomView;

/**
 * An event action bound to a like message bottom view that forwards, by kind, either a voice room
 * config update event or a developer debug event to the matching view method.
 */
public final class LikeMessageAction implements Action {
    public final int kind;
    public final LikeMessageBottomView view;

    public LikeMessageAction(LikeMessageBottomView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void func(Object obj) {
        switch (kind) {

            case 0:
                view.onVoiceRoomConfigUpdated((UpdateConfigEvent.VoiceRoomEvent) obj);
                return;
            default:
                view.onDeveloperShowDebug((DebugEvent.DeveloperShowDebugEvent) obj);
                return;
        }
    }
}
