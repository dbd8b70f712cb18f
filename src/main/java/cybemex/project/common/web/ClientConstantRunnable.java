/*
 * Reads the static state of one CustomClient chosen by kind: 0 picks ServerNotifyWebViewActivity,
 * 1 picks ServerNotifyWebViewSingleInstanceActivity, and any other value picks
 * ShowWebViewActivity. The value read is held only in a local.
 */
package cybemex.project.common.web;

public final class ClientConstantRunnable
    implements Runnable {
    public final int kind;

    public ClientConstantRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    int value = ServerNotifyWebViewActivity.CustomClient.state;
                    return;
                }
            case 1:
                {
                    int value = ServerNotifyWebViewSingleInstanceActivity.CustomClient.state;
                    return;
                }
            default:
                {
                    int value = ShowWebViewActivity.CustomClient.state;
                    return;
                }
        }
    }
}
