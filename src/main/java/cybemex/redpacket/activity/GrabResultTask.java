/*
 * Runs on the UI thread after a grab request finishes and reports the outcome through
 * RedPacketActivity.showGrabResult for the owner's host. The branch picks the owner type as in
 * GrabResultCallback: 0 means RedPacketClickProtector, and any other value means
 * RedPacketInputCallback.
 */
package cybemex.redpacket.activity;

import cybemex.redpacket.model.RedPacketHttpGrabBean;

public final class GrabResultTask implements Runnable {
    public final int branch;
    public final Exception e;
    public final Object owner;
    public final RedPacketHttpGrabBean bean;

    public GrabResultTask(Object obj, Exception ex, RedPacketHttpGrabBean bean, int i) {
        this.branch = i;
        this.owner = obj;
        this.e = ex;
        this.bean = bean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                RedPacketClickProtector callback = (RedPacketClickProtector)this.owner;
                // A null exception counts as success and the bean is passed along; on failure the
                // bean is dropped, so showGrabResult gets null whenever its flag is false.
                if (this.e == null) {
                    RedPacketActivity.showGrabResult(callback.host, true, bean);
                    return;
                } else {
                    RedPacketActivity.showGrabResult(callback.host, false, null);
                    return;
                }
            default:
                RedPacketInputCallback otherCallback = (RedPacketInputCallback)this.owner;
                if (this.e == null) {
                    RedPacketActivity.showGrabResult(otherCallback.host, true, bean);
                    return;
                } else {
                    RedPacketActivity.showGrabResult(otherCallback.host, false, null);
                    return;
                }
        }
    }
}
