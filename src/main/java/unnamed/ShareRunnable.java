/*
 * Drives sharing from a share activity in two stages. The selection actions 0 and 8 to 12 set the
 * global share media type, may dismiss the share dialog or record the channel, and then queue a
 * report action on a worker through ThreadToolKit.runOnWorker. The report actions 1 to 6 call
 * reportShareResult with the matching SHARE_MEDIA value, and action 7 dismisses the dialog and
 * finishes the activity. The pairs are fixed: 0 queues 5, 8 queues 6, 9 queues 4, 10 queues 1, 11
 * queues 3, and any other value queues 2.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ThreadToolKit;
import com.quavonor.share.ShareUtilsActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.ShareMedia;

public final class ShareRunnable implements java.lang.Runnable
{

    public final ShareUtilsActivity activity;

    /**
     * Any value outside 0 to 11, negative included, falls to the default branch, the LINE
     * selection.
     */
    public final int action;


    public ShareRunnable(ShareUtilsActivity shareActivity, int cmd)
    {
        this.action = cmd;
        this.activity = shareActivity;
    }

    public final void run()
    {
        ShareUtilsActivity shareActivity = this.activity;
        switch (this.action)
        {
            case 0:
                // The media type is set before the report is queued; for this path, shareChannel
                // is set later, in report action 5.
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                SafeDialog whatsappDialog = shareActivity.shareDialog;
                if (whatsappDialog != null)
                {
                    whatsappDialog.dismiss();
                }
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 5));
                return;
            case 1:
                // The channel for the QQ, LINE, FACEBOOK and WHATSAPP paths is recorded in the
                // report step, just before reportShareResult is called.
                shareActivity.shareChannel = "qq";
                shareActivity.reportShareResult(SHARE_MEDIA.QQ);
                return;
            case 2:
                shareActivity.shareChannel = "line";
                shareActivity.reportShareResult(SHARE_MEDIA.LINE);
                return;
            case 3:
                shareActivity.shareChannel = "facebook";
                shareActivity.reportShareResult(SHARE_MEDIA.FACEBOOK);
                return;
            case 4:
                // No channel is set here, because selection action 9 has already stored
                // "weixin_circle" before queuing this action.
                shareActivity.reportShareResult(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            case 5:
                shareActivity.shareChannel = "whatsapp";
                shareActivity.reportShareResult(SHARE_MEDIA.WHATSAPP);
                return;
            case 6:
                // No channel is set here, because selection action 8 has already stored "weixin"
                // before queuing this action.
                shareActivity.reportShareResult(SHARE_MEDIA.WEIXIN);
                return;
            case 7:
                SafeDialog closeDialog = shareActivity.shareDialog;
                if (closeDialog != null)
                {
                    closeDialog.dismiss();
                }
                // A null dialog is skipped, and the activity is finished either way.
                shareActivity.finish();
                return;
            case 8:
                // Actions 8, 9 and 10 leave the share dialog showing; only 0, 11 and the default
                // branch dismiss it.
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                shareActivity.shareChannel = "weixin";
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 6));
                return;
            case 9:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareActivity.shareChannel = "weixin_circle";
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 4));
                return;
            case 10:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                // Shorten long text before sharing to QQ
                if (!TextUtils.isEmpty(shareActivity.shareContent) && shareActivity.shareContent.length() > 60)
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Text of 61 characters or more is passed to appendSubstring with the range 0
                    // to 57 and the suffix "...", and the result replaces shareContent; empty text
                    // and text of 60 characters or fewer are left unchanged.
                    shareActivity.shareContent = TextBuildUtils.appendSubstring(0, 57, shareActivity.shareContent, "...", stringBuilder);
                }
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 1));
                return;
            case 11:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                SafeDialog facebookDialog = shareActivity.shareDialog;
                if (facebookDialog != null)
                {
                    facebookDialog.dismiss();
                }
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 3));
                return;
            default:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                SafeDialog lineDialog = shareActivity.shareDialog;
                if (lineDialog != null)
                {
                    lineDialog.dismiss();
                }
                ThreadToolKit.runOnWorker(new ShareRunnable(shareActivity, 2));
                return;
        }
    }
}
