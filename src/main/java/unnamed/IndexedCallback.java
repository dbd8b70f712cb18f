package unnamed;

import com.garteria.ToastToolKit;

import cybemex.project.common.engine.task.SocketCallBack;

/**
 * Failure callback of a socket request, selected by kind: 9 (the role change of
 * FmMicPermissionActivity), 15 and 16 (the red packet sends of RedPacketDialogFunction) and 19
 * (the dating step of SharedClickListener). Each shows the server's message, as the FM room's mic
 * permission dialog does for the role change.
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
