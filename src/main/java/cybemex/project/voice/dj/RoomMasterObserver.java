package cybemex.project.voice.dj;

import androidx.lifecycle.Observer;

import android.os.Handler;
import android.os.Looper;

import cybemex.project.common.model.EnterRoomResult;

/**
 * Relays each room-master change to the given view posted to the main thread, where the
 * view's onRoomMasterChanged runs with the new value.
 */
public final class RoomMasterObserver implements Observer<EnterRoomResult.EnterRoomUserItem> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final DiscoInteractionUiView view;

    public RoomMasterObserver(DiscoInteractionUiView discoInteractionUiView) {
        this.view = discoInteractionUiView;
    }

    @Override
    public final void onChanged(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        // Always posted (as a launch on the main dispatcher would be), never run inline.
        final DiscoInteractionUiView target = this.view;
        MAIN.post(() -> RoomMasterChangedKt.onRoomMasterChanged(target, enterRoomUserItem));
    }
}
