/*
 * Forwards each socket callback's result code and response text unchanged to
 * AnonymousRoomInputDialogCallback.showToast.
 */
package cybemex.project.voice.component;

import cybemex.project.common.engine.task.SocketCallBack;

public final class RoomSocketCallback implements SocketCallBack {
    @Override
    public final void onCallBack(int code, String response) {
        AnonymousRoomInputDialogCallback.showToast(code, response);
    }
}
