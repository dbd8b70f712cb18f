/*
 * Shows the share loading dialog held by the owner's activity; ShareImageTask later dismisses it.
 */
package cybemex.project.common.share;

public final class ShowLoadingDialogTask implements Runnable {

    public final RankShareBitmapCallback owner;

    public ShowLoadingDialogTask(RankShareBitmapCallback rankShareActivity) {
        this.owner = rankShareActivity;
    }

    @Override
    public final void run() {
        owner.activity.shareLoadingDialog.show();
    }
}
