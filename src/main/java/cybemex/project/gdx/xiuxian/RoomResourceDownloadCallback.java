package cybemex.project.gdx.xiuxian;

import com.mirezo.action.ApiResult;

import android.os.Handler;
import android.os.Looper;

public final class RoomResourceDownloadCallback implements ApiResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final String loadArg1;
    public final String loadArg2;
    public final String loadArg3;
    public final RoomWebGLView roomWebGLView;

    public RoomResourceDownloadCallback(RoomWebGLView roomWebGLView, String str, String str2, String str3) {
        this.roomWebGLView = roomWebGLView;
        this.loadArg1 = str;
        this.loadArg2 = str2;
        this.loadArg3 = str3;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // The outcome is always posted to the main thread, whatever thread delivers the result,
        // and is tied to no lifecycle.
        final String size = (String) obj;
        MAIN.post(() -> RoomWebGLView.onDownloadSizeResult(exc, size, this.roomWebGLView, this.loadArg1, this.loadArg2, this.loadArg3));
    }
}
