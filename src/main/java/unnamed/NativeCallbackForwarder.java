package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.task.SocketCallBack;

/**
 * Socket callback that passes the code, message and bridge callback on. Mode 0 goes to the voice
 * room mask result and other modes to gossip. Mode comes first in the constructor.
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
                NativeJSModule.onVoiceRoomMaskResult(code, msg, callback);
                return;
            default:
                NativeJSModule.onGossipResult(code, msg, callback);
                return;
        }
    }
}
