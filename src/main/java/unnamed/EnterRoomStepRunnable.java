/*
 * Runs one step of entering a room for the given manager, chosen by the action code. Code 0 brings
 * back the floating window and then interrupts. Code 1 asks the server for room info built from
 * the manager's pending payload and the current user. Any other code only interrupts. The server
 * reply goes to a DispatchingListener bound to the same manager with id 18.
 */
package unnamed;

import com.nornedex.GlobalUserState;

import cybemex.EnterRoomManger;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomPayload;

public final class EnterRoomStepRunnable implements Runnable {
    public final EnterRoomManger manager;
    public final int action;

    public EnterRoomStepRunnable(EnterRoomManger enterRoomManger, int i) {
        this.action = i;
        this.manager = enterRoomManger;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                FloatWindowCommander.ShowFloatWindow();
                this.manager.onInterrupt();
                return;
            case 1:
                {
                    EnterRoomManger enterRoomManger = this.manager;
                    EnterRoomPayload payload = enterRoomManger.pendingPayload;
                    // When no payload is pending, each payload field falls back to null and
                    // active_count falls back to 0, so the request still goes out with blanks.
                    String gameType = payload != null ? payload.gameType : null;
                    String childType = payload != null ? payload.child_type : null;
                    String roomId = payload != null ? payload.roomId : null;
                    String entryFrom = payload != null ? payload.entryFrom : null;
                    String userId = GlobalUserState.getGlobalState().getUserId();
                    EnterRoomPayload currentPayload = enterRoomManger.pendingPayload;
                    ApiManager.getServerInfo(gameType, childType, roomId, entryFrom, userId,
                            currentPayload != null ? currentPayload.active_count : 0L,
                            GlobalUserState.getGlobalState().getUserLocation(),
                            new DispatchingListener(enterRoomManger, 18));
                    return;
                }
            default:
                this.manager.onInterrupt();
                return;
        }
    }
}
