package cybemex.project.common.share;

/**
 * Shows owner.activity's loading dialog; ShareImageTask dismisses it.
 */
public final class ShowLoadingDialogTask implements Runnable {

    public final RankShareActivity$1 owner;

    public ShowLoadingDialogTask(RankShareActivity$1 rankShareActivity) {
        this.owner = rankShareActivity;
    }

    @Override
    public final void run() {
        owner.activity.shareLoadingDialog.show();
    }
}
