/*
 * Forwards a room socket enter reply to a stored Action. Every kind logs the same debug line under
 * the RoomSocketEngine tag and then passes the message string to action.func. The error code is
 * not passed on, so the action receives only the message, on success and failure alike.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.engine.task.SocketCallBack;

public final class RoomEnterSocketCallback implements SocketCallBack {
    // Selects which variant this instance runs.
    public final int kind;
    public final Action action;

    public RoomEnterSocketCallback(Action action, int i) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final void onCallBack(int error, String message) {
        switch (this.kind) {
            case 0:
                // Logging comes before func, so the line is written even if func throws.
                PLog.d("RoomSocketEngine", "RoomSocketEngine-onEnter");
                this.action.func(message);
                return;
            case 1:
                PLog.d("RoomSocketEngine", "RoomSocketEngine-onEnter");
                this.action.func(message);
                return;
            case 2:
                PLog.d("RoomSocketEngine", "RoomSocketEngine-onEnter");
                this.action.func(message);
                return;
            case 3:
                PLog.d("RoomSocketEngine", "RoomSocketEngine-onEnter");
                this.action.func(message);
                return;
            default:
                PLog.d("RoomSocketEngine", "RoomSocketEngine-onEnter");
                this.action.func(message);
                return;
        }
    }
}
