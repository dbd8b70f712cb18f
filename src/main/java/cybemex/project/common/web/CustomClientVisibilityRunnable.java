package cybemex.project.common.web;

/**
 * Kind 0 hides the loading view (GONE, 8), and any other value shows it (VISIBLE, 0). It touches a
 * view, so it must run on the main thread.
 */
public final class CustomClientVisibilityRunnable
    implements Runnable {
    public final int kind;
    public final ServerNotifyWebViewActivity.CustomClient client;

    public CustomClientVisibilityRunnable(ServerNotifyWebViewActivity.CustomClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                client.activity.loadingView.setVisibility(8);
                return;
            default:
                client.activity.loadingView.setVisibility(0);
                return;
        }
    }
}
