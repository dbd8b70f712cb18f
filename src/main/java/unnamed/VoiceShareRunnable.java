/*
 * Drives sharing from VoiceShareActivity in two stages, chosen by mode. Modes 0 to 5 run first.
 * Modes 1 to 5 record the chosen platform on the ShareMedia singleton, and modes 3 to 5 also close
 * the share dialog. Each of these six then queues a second instance on a worker through
 * ThreadToolKit. That second stage, modes 7 to 12, sets the activity's shareConfigKey and calls
 * shareToMedia for the matching platform. Mode 6 instead posts a family share event through
 * GlobalConversationHelper.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;
import com.quavonor.share.VoiceShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.config.VoiceRoomConfig;

public final class VoiceShareRunnable implements Runnable {
    /**
     * The worker-side modes are queued by the first-stage branches in these pairs: 0→10, 1→7,
     * 2→12, 3→11, 4→8, 5→9.
     */
    public final int mode;

    public final VoiceShareActivity activity;

    public VoiceShareRunnable(VoiceShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // For WeChat, no ShareMedia type is set here and the dialog stays open before the
                // worker step is queued.
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 10));
                return;
            }
            case 1: {
                // The media type is set on the calling thread before the worker step is queued, so
                // it is in place before shareToMedia runs.
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 7));
                return;
            }
            case 2: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 12));
                return;
            }
            case 3: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                // Facebook, LINE and WhatsApp close the share dialog on the calling thread, before
                // their worker step is queued.
                activity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 11));
                return;
            }
            case 4: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                activity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 8));
                return;
            }
            case 5: {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                activity.dismissShareDialog();
                ThreadToolKit.runOnWorker(new VoiceShareRunnable(activity, 9));
                return;
            }
            case 6: {
                // Mode 6 uses the "family" key and sends the share title, the room password and
                // the current family id from FamilyMemo.iMemo to postSocketEvent.
                activity.shareConfigKey = "family";
                GlobalUserState.getGlobalState().getCurGameType();
                String shareTitle = VoiceRoomConfig.transferTypeToShareTitle();
                GlobalUserState.getGlobalState().getCurRoomId();
                String password = GlobalUserState.getGlobalState().getPassword();
                FamilyMemo memo = FamilyMemo.iMemo;
                String familyId = memo.getFamilyId();
                memo.getFamilyLcId();
                GlobalConversationHelper.postSocketEvent(shareTitle, password, familyId);
                return;
            }
            case 7: {
                activity.shareConfigKey = "weixin_circle";
                // shareConfigKey is assigned before shareToMedia, so the call sees the key for the
                // same platform; this pattern repeats for modes 8 to 11 and the default.
                activity.shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            }
            case 8: {
                activity.shareConfigKey = "line";
                activity.shareToMedia(SHARE_MEDIA.LINE);
                return;
            }
            case 9: {
                activity.shareConfigKey = "whatsapp";
                activity.shareToMedia(SHARE_MEDIA.WHATSAPP);
                return;
            }
            case 10: {
                activity.shareConfigKey = "weixin";
                activity.shareToMedia(SHARE_MEDIA.WEIXIN);
                return;
            }
            case 11: {
                activity.shareConfigKey = "facebook";
                activity.shareToMedia(SHARE_MEDIA.FACEBOOK);
                return;
            }
            default: {
                // A null or empty title skips this check. Titles over 60 characters are rebuilt
                // from offsets 0 to 57 plus the three-character "...", and 57 + 3 = 60 matches the
                // limit. For example, a 75-character title keeps its first 57 characters.
                if (!TextUtils.isEmpty(activity.title) && activity.title.length() > 60) {
                    StringBuilder builder = new StringBuilder();
                    activity.title = TextBuildUtils.appendSubstring(0, 57, activity.title, "...", builder);
                }

                // The default branch is reached by mode 12, which mode 2 queues after setting the
                // QQ media type.
                activity.shareConfigKey = "qq";
                activity.shareToMedia(SHARE_MEDIA.QQ);
            }
        }
    }
}
