/*
 * Carries one share request (an activity, three texts and a VoiceSAFBean) until run, then hands it
 * all to one of ShareToolKit's static share runners, chosen by kind. Nothing is checked or changed
 * here, so null values reach the runner unchanged.
 */
package unnamed;

import android.app.Activity;

import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.share.ShareToolKit;

public final class ShareToolKitRunnable implements Runnable {

    public final int kind;
    /**
     * The toolkit is passed as the first argument to a static runner rather than called on
     * directly.
     */
    public final ShareToolKit shareToolKit;
    public final Activity activity;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final VoiceSAFBean bean;

    /**
     * Kind comes last among the constructor's arguments though it is stored first.
     */
    public ShareToolKitRunnable(ShareToolKit shareToolKit, Activity activity, String str, String str2, String str3, VoiceSAFBean voiceSAFBean, int i) {
        this.kind = i;
        this.shareToolKit = shareToolKit;
        this.activity = activity;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.bean = voiceSAFBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ShareToolKit shareToolKit = this.shareToolKit;
        String str = this.firstText;
        String str2 = this.secondText;
        VoiceSAFBean voiceSAFBean = this.bean;
        Activity activity = this.activity;
        String str3 = this.thirdText;
        // Kinds 0 to 3 share to QQ, Moments, Facebook and WeChat (ShareToolKit's prepareShareQQ,
        // prepareShareMoments, prepareShareFaceBook and prepareShareWeChat post them). Any other
        // value, including negatives, shares to LINE. All receive the same arguments in
        // constructor order.
        switch (i) {
            case 0:
                ShareToolKit.runShareToQQSoftware(shareToolKit, activity, str, str2, str3, voiceSAFBean);
                return;
            case 1:
                ShareToolKit.runShareToMomentsSoftware(shareToolKit, activity, str, str2, str3, voiceSAFBean);
                return;
            case 2:
                ShareToolKit.runShareToFaceBookSoftware(shareToolKit, activity, str, str2, str3, voiceSAFBean);
                return;
            case 3:
                ShareToolKit.runShareToWeChatSoftware(shareToolKit, activity, str, str2, str3, voiceSAFBean);
                return;
            default:
                ShareToolKit.runShareToLineSoftware(shareToolKit, activity, str, str2, str3, voiceSAFBean);
                return;
        }
    }
}
