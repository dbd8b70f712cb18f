package cybemex.project.voice.lobby;

import com.garteria.PLog;
import com.mirezo.action.ApiResult;

/**
 *  大厅心跳的回调
 */
public final class HeartbeatCallback implements ApiResult<Object> {

    // The lobby's heartbeat task; it sends the next heartbeat 10 s later whatever this one's result.
    public final Runnable heartbeatTask;

    public HeartbeatCallback(Runnable heartbeatTask) {
        this.heartbeatTask = heartbeatTask;
    }

    @Override
    public void onResult(Exception ex, Object object) {
        // A failed heartbeat is only logged.
        if (ex != null) {
            PLog.logInfo("LobbyRoomActivity", "heartbeat failed: " + ex.getMessage());
        }
    }
}
