package cybemex.project.gdx.xiuxian;

import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

public final class RoomResourceDownloadCallback implements ApiResult {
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
        // The outcome is handled in a coroutine on a new MainScope, so it runs on the main
        // dispatcher whatever thread delivers the result. That scope is tied to no lifecycle.
        BuildersKt.c(CoroutineScopeKt.MainScope(), null, null, new RoomWebGLView$load$1$1$needDownload$1$1(exc, (String) obj, this.roomWebGLView, this.loadArg1, this.loadArg2, this.loadArg3, null), 3);
    }
}
