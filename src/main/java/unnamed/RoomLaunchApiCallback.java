/*
 * Carries API results for the room launch screen back to the UI thread, with each branch posting a
 * runnable through runOnUiThreadSafely. Kind 0 forwards only the error to CallbackRunnable variant
 * 1. Other kinds cast result to ServerGet and pass it, together with the error, to
 * RoomEnterRunnable variant 0.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.CallbackRunnable;
import cybemex.project.common.activity.RoomEnterRunnable;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.ServerGet;

public final class RoomLaunchApiCallback implements ApiResult {
    // Selects which variant this instance runs.
    public final int kind;
    public final RoomLaunchActivity activity;

    public RoomLaunchApiCallback(RoomLaunchActivity roomLaunchActivity, int i) {
        this.kind = i;
        this.activity = roomLaunchActivity;
    }

    @Override
    public final void onResult(Exception error, Object result) {
        RoomLaunchActivity roomLaunchActivity;
        switch (this.kind) {
            case 0:
                roomLaunchActivity = this.activity;
                roomLaunchActivity.runOnUiThreadSafely(new CallbackRunnable(1, roomLaunchActivity, error));
                return;
            default:
                // The cast runs on the callback's thread before anything is posted. A
                // non-ServerGet result throws here, while a null result passes through to the
                // runnable.
                ServerGet serverGet = (ServerGet) result;
                roomLaunchActivity = this.activity;
                roomLaunchActivity.runOnUiThreadSafely(new RoomEnterRunnable(roomLaunchActivity, error, serverGet, 0));
                return;
        }
    }
}
