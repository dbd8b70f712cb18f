/*
 * Observer tied to one like-message bottom view. Each emitted value is cast and routed to the
 * view's like-config handler or its room-master handler, depending on the kind fixed at
 * construction.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.ktv.LikeMessageBottomView;

public final class LikeMessageObserver implements Observer {
    public final LikeMessageBottomView view;
    public final int kind;

    public LikeMessageObserver(LikeMessageBottomView likeMessageBottomView, int i) {
        this.kind = i;
        this.view = likeMessageBottomView;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        // The cast must match the observed source: kind 0 expects VoiceEvent.LikeConfig and any
        // other kind EnterRoomResult.EnterRoomUserItem. A wrong type throws ClassCastException,
        // while null passes the cast.
        switch (i) {
            case 0:
                this.view.onRoomLikeChanged((VoiceEvent.LikeConfig) obj);
                return;
            default:
                this.view.onRoomMasterChanged((EnterRoomResult.EnterRoomUserItem) obj);
                return;
        }
    }
}
