/*
 * Callback for a room context that moves every result onto the context's handler through
 * postSafely. Socket replies ignore the mode and become an EffectRefreshRunnable. API results
 * become a VoiceTopicInitTask: mode 0 when this callback's mode is 0, otherwise mode 1.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.context.impl.RoomContextImpl;
import cybemex.project.common.engine.task.SocketCallBack;

public final class RoomContextCallback implements ApiResult, SocketCallBack {

    public final int mode;

    public final RoomContextImpl impl;

    public RoomContextCallback(RoomContextImpl roomContextImpl, int mode) {
        this.mode = mode;
        this.impl = roomContextImpl;
    }

    @Override
    public void onCallBack(int i, String str) {
        this.impl.handler.postSafely(new EffectRefreshRunnable(i, str));
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        // A result that is not a String makes this cast throw before anything is posted.
        String result = (String) obj;
        switch(this.mode) {
            case 0:
                this.impl.handler.postSafely(new VoiceTopicInitTask(exc, this.impl, result, 0));
                return;
            default:
                this.impl.handler.postSafely(new VoiceTopicInitTask(exc, this.impl, result, 1));
                return;
        }
    }
}
