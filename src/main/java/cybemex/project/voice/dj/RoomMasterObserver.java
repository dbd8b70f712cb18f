package cybemex.project.voice.dj;

import androidx.lifecycle.Observer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import cybemex.project.common.model.EnterRoomResult;

/**
 * Relays each room-master change to the given view by starting a coroutine block that receives the
 * view and the new value.
 */
public final class RoomMasterObserver implements Observer {
    public final DiscoInteractionUiView view;

    public RoomMasterObserver(DiscoInteractionUiView discoInteractionUiView) {
        this.view = discoInteractionUiView;
    }

    @Override
    public final void onChanged(Object o) {
        // A null value passes this cast. A value of any other type throws ClassCastException.
        final EnterRoomResult.EnterRoomUserItem enterRoomUserItem = (EnterRoomResult.EnterRoomUserItem) o;
        // launched on the main dispatcher
        BuildersKt.c(GlobalScope.a, MainDispatcherLoader.a, null, new DiscoInteractionUiView$mRoomMasterObserver$1$1(this.view, enterRoomUserItem, null), 2);
    }
}
