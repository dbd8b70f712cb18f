package cybemex.project.common.web;

public final class ServerNotifyVisibilityTask implements Runnable {
    /** 0 shows the loading view, any other value hides it. */
    public final int $id;
    public final ServerNotifyWebViewSingleInstanceActivity.CustomClient target;

    public ServerNotifyVisibilityTask(ServerNotifyWebViewSingleInstanceActivity.CustomClient customClient, int id) {
        this.$id = id;
        this.target = customClient;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0:
                // 0 is View.VISIBLE and 8 is View.GONE, so hiding also releases the loading view's
                // layout space.
                this.target.activity.loadingView.setVisibility(0);
                return;
            default:
                this.target.activity.loadingView.setVisibility(8);
                return;
        }
    }
}
