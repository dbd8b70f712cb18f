/*
 * Receives values as an androidx.lifecycle Observer for a VoiceRoomInfoView and routes each to a
 * handler by kind: 0 takes a Long popularity value, 1 a LikeConfig, any other kind a room-master
 * user item.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.component.VoiceRoomInfoView;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceRoomInfoObserver implements Observer {
    public final int $kind;
    public final VoiceRoomInfoView view;

    public VoiceRoomInfoObserver(VoiceRoomInfoView view, int kind) {
        this.$kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.$kind) {
            case 0: {
                VoiceRoomInfoView.onPopularChanged(this.view, ((Long)value));
                return;
            }
            case 1: {
                VoiceRoomInfoView.onLikeConfigChanged(this.view, ((VoiceEvent.LikeConfig)value));
                return;
            }
            default: {
            }
        }

        // Reached only for kinds other than 0 and 1, so the value must then be an
        // EnterRoomUserItem or null.
        VoiceRoomInfoView.onRoomMasterChanged(this.view, ((EnterRoomResult.EnterRoomUserItem)value));
    }
}
