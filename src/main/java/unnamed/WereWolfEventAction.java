/*
 * Forwards an event object to a static handler of WereWolfGameActivity, with kind choosing both
 * the handler and the cast. Kind 0 takes an OrbitError, kind 1 a ReConnectedFailedEvent, and any
 * other kind a Boolean destroy request. Passing the wrong type throws ClassCastException.
 */
package unnamed;

import cn.sytarex.orbit.OrbitError;

import com.mirezo.action.Action;

import cybemex.project.common.event.SocketEvent;
import cybemex.werewolf.WereWolfGameActivity;

public final class WereWolfEventAction implements Action {

    public final int kind;

    public final WereWolfGameActivity activity;

    public WereWolfEventAction(WereWolfGameActivity wereWolfGameActivity, int kind) {
        this.kind = kind;
        this.activity = wereWolfGameActivity;
    }

    @Override
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                WereWolfGameActivity.onOrbitErrorForwarded(this.activity, (OrbitError) obj);
                return;
            case 1:
                WereWolfGameActivity.onReConnectFailed(this.activity, (SocketEvent.ReConnectedFailedEvent) obj);
                return;
            default:
                WereWolfGameActivity.onRoomContextDestroyRequest(this.activity, (Boolean) obj);
                return;
        }
    }
}
