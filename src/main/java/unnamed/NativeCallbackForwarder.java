package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.task.SocketCallBack;

/**
 * Socket callback that passes the code, message and bridge callback on. Mode 0 replies a sent chat
 * message's success and other modes its failure. Mode comes first in the constructor.
 */
public final class NativeCallbackForwarder implements SocketCallBack {
    public final int mode;
    public final Callback callback;

    public NativeCallbackForwarder(int mode, Callback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onCallBack(int code, String msg) {
        switch (this.mode) {
            case 0:
                NativeJSModule.replyChatMessageSuccess(callback, code, msg);
                return;
            default:
                NativeJSModule.replyChatMessageFailure(callback, code, msg);
                return;
        }
    }
}
