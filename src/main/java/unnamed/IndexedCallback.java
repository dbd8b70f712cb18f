package unnamed;

import com.garteria.ToastToolKit;

import cybemex.project.common.engine.task.SocketCallBack;

/**
 * Failure callback of a socket request, selected by kind. The only kind in use is 9, the role
 * change of FmMicPermissionActivity, which shows the server's message, as the FM room's mic
 * permission dialog does for the same request.
 */
public final class IndexedCallback implements SocketCallBack {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public void onCallBack(int code, String message) {
        ToastToolKit.showSafe(message);
    }
}
