package cybemex.project.common.web;

import android.view.View;

/**
 * Kind 0 hides the loading view, and any other value shows it. It touches a view, so it must run
 * on the main thread.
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
                client.activity.loadingView.setVisibility(View.GONE);
                return;
            default:
                client.activity.loadingView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
