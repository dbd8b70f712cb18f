/*
 * Drives sharing from the flight share screen in two steps. Entry ids 0 to 5 set up the share and
 * hand a new instance with a follow-up id to ThreadToolKit.runOnWorker. Ids 1 to 5 record the
 * platform in the shared ShareMedia holder, and Facebook, LINE and WhatsApp also dismiss the share
 * dialog. Follow-up ids 7 to 12 set the activity's jumpKey and call shareToPlatform. Id 6 posts a
 * family share socket event instead.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.norlevik.activity.FlightShareActivity;
import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.config.VoiceRoomConfig;

public final class ShareActionRunnable implements Runnable {

    public final int actionId;
    public final FlightShareActivity activity;

    public ShareActionRunnable(FlightShareActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FlightShareActivity shareActivity = this.activity;
        // Entry ids map to follow-up ids as 0→12 (WEIXIN), 1→9, 2→7, 3→11, 4→10 and 5→8.
        switch (actionId) {
            case 0: {
                // Unlike ids 1 to 5, this path leaves the ShareMedia type as it was.
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 12));
                break;
            }
            case 1: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 9));
                break;
            }
            case 2: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 7));
                break;
            }
            case 3: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                shareActivity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 11));
                break;
            }
            case 4: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                shareActivity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 10));
                break;
            }
            case 5: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                shareActivity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new ShareActionRunnable(shareActivity, 8));
                break;
            }
            case 6: {
                // The share title, the password and the family id read here become the three
                // arguments of postSocketEvent.
                shareActivity.jumpKey = "family";
                GlobalUserState.getGlobalState().getCurGameType();
                String title = VoiceRoomConfig.transferTypeToShareTitle();
                GlobalUserState.getGlobalState().getCurRoomId();
                String password = GlobalUserState.getGlobalState().getPassword();
                FamilyMemo iMemo = FamilyMemo.iMemo;
                String fid = iMemo.getFamilyId();
                iMemo.getFamilyLcId();
                GlobalConversationHelper.postSocketEvent(title, password, fid);
                break;
            }
            case 7: {
                String shareTitle = shareActivity.shareTitle;
                // A null or empty title is left as it is. A non-empty one is written back,
                // shortened first when it is over 60 characters.
                if (!TextUtils.isEmpty(shareTitle)) {
                    if (shareTitle.length() > 60) {
                        StringBuilder sb = new StringBuilder();
                        // For a 75-character title, appendSubstring is called with bounds 0 and
                        // 57, the title, the "..." suffix and a fresh builder; a 60-character
                        // title skips this call.
                        shareTitle = TextBuildUtils.appendSubstring(0, 57, shareTitle, "...", sb);
                    }
                    shareActivity.shareTitle = shareTitle;
                }
                shareActivity.jumpKey = "qq";
                shareActivity.shareToPlatform(SHARE_MEDIA.QQ);
                break;
            }
            case 8: {
                shareActivity.jumpKey = "whatsapp";
                shareActivity.shareToPlatform(SHARE_MEDIA.WHATSAPP);
                break;
            }
            case 9: {
                shareActivity.jumpKey = "weixin_circle";
                shareActivity.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }
            case 10: {
                shareActivity.jumpKey = "line";
                shareActivity.shareToPlatform(SHARE_MEDIA.LINE);
                break;
            }
            case 11: {
                shareActivity.jumpKey = "facebook";
                shareActivity.shareToPlatform(SHARE_MEDIA.FACEBOOK);
                break;
            }
            // Id 12 and any id not listed above share to WEIXIN.
            default: {
                shareActivity.jumpKey = "weixin";
                shareActivity.shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            }
        }
    }
}
