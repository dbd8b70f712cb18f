/*
 * Receives the result of a red packet grab request and moves it to the UI thread. onResult casts
 * the result to RedPacketHttpGrabBean and posts a GrabResultTask through the owner's host. It
 * passes its own branch number on, so the task casts the owner the same way.
 */
package cybemex.redpacket.activity;

import com.mirezo.action.ApiResult;

import cybemex.redpacket.model.RedPacketHttpGrabBean;

/**
 * Branch 0 expects owner to be a RedPacketClickProtector and any other branch a RedPacketInputCallback;
 * any other owner type throws ClassCastException in onResult.
 */
public final class GrabResultCallback implements ApiResult {
    public final int branch;
    public final Object owner;

    public GrabResultCallback(Object obj, int i) {
        this.branch = i;
        this.owner = obj;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception e, Object obj) {
        switch (this.branch) {
            case 0:
                RedPacketClickProtector callback = (RedPacketClickProtector) this.owner;
                final RedPacketHttpGrabBean bean = (RedPacketHttpGrabBean)obj;
                // The exception is forwarded unchanged; GrabResultTask treats a null exception as
                // success.
                callback.host.runOnUiThreadSafely(new GrabResultTask(callback, e, bean, 0));
                return;
            default:
                RedPacketInputCallback otherCallback = (RedPacketInputCallback) this.owner;
                final RedPacketHttpGrabBean bean2 = (RedPacketHttpGrabBean)obj;
                otherCallback.host.runOnUiThreadSafely(new GrabResultTask(otherCallback, e, bean2, 1));
                return;
        }
    }
}
