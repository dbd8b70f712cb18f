/*
 * Forwards an ApiResult to RoomWebGLView.onResponseReceived, passing the stored view, the result
 * and any exception.
 */
package cybemex.project.gdx.xiuxian;

import com.mirezo.action.ApiResult;

public final class RoomGameCommandCallback implements ApiResult {
    public final RoomWebGLView roomWebGLView;

    public RoomGameCommandCallback(RoomWebGLView roomWebGLView) {
        this.roomWebGLView = roomWebGLView;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // A non-String result throws ClassCastException here; a null result passes through.
        RoomWebGLView.onResponseReceived(this.roomWebGLView, (String) obj, exc);
    }
}
