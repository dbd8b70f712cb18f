/*
 * Action that casts the object it receives and forwards it, with the main-activity mini-game
 * helper, to one of two static helper methods.
 */
package unnamed;

import com.quavonor.MainActivityMiniGameHelper;
import com.mirezo.action.Action;

import cybemex.project.minigame.event.MiniGameReMatchEvent;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;

public final class MiniGameHelperAction implements Action {
    public final int type;
    public final MainActivityMiniGameHelper helper;

    @Override
    public final void func(Object obj) {
        // Type 0 expects a GlobalSocketJoinRoom and any other type a MiniGameReMatchEvent; an
        // object of the other class fails the cast with a ClassCastException.
        switch (this.type) {
            case 0:
                MainActivityMiniGameHelper.callPostJoinRoomEvent(this.helper, (GlobalSocketJoinRoom) obj);
                return;
            default:
                MainActivityMiniGameHelper.callHandleReMatchEvent(this.helper, (MiniGameReMatchEvent) obj);
                return;
        }
    }

    public MiniGameHelperAction(MainActivityMiniGameHelper mainActivityMiniGameHelper, int i) {
        this.type = i;
        this.helper = mainActivityMiniGameHelper;
    }
}
