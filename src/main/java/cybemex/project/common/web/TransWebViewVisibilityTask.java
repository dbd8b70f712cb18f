package cybemex.project.common.web;

import android.view.View;

public final class TransWebViewVisibilityTask implements Runnable {
    /** 0 shows the loading view, any other value hides it. */
    public final int $id;
    public final TransWebViewActivity.CustomClient target;

    public TransWebViewVisibilityTask(TransWebViewActivity.CustomClient customClient, int id) {
        this.$id = id;
        this.target = customClient;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0:
                // Hiding also releases the loading view's layout space.
                this.target.activity.loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                this.target.activity.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
