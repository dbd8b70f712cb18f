/*
 * Holds the inputs of a share (toolkit, title, target SHARE_MEDIA, activity, URL, text and
 * VoiceSAFBean) until onResult is called. It then hands them to ShareToolKit.postShareSoftware
 * together with the error and the returned share code. The fields are set once and only read in
 * onResult.
 */
package unnamed;

import android.app.Activity;

import com.mirezo.action.ApiResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.share.ShareToolKit;
import cybemex.share.ShareCodeBean;

public final class ShareResultCallback implements ApiResult {
    public final ShareToolKit shareToolKit;
    public final String shareTitle;
    public final SHARE_MEDIA shareMedia;
    public final Activity activity;
    public final String shareUrl;
    public final String shareText;
    public final VoiceSAFBean safBean;

    public ShareResultCallback(ShareToolKit shareToolKit, String shareTitle, SHARE_MEDIA shareMedia, Activity activity, String url, String text, VoiceSAFBean safBean) {
        this.shareToolKit = shareToolKit;
        this.shareTitle = shareTitle;
        this.shareMedia = shareMedia;
        this.activity = activity;
        this.shareUrl = url;
        this.shareText = text;
        this.safBean = safBean;
    }

    @Override
    public final void onResult(Exception error, Object shareCode) {
        VoiceSAFBean safBean = this.safBean;
        // The code object is cast to ShareCodeBean: null passes the cast, and any other type
        // throws ClassCastException. The error is forwarded unchanged, whether or not it is null.
        ShareCodeBean shareCodeBean = (ShareCodeBean) shareCode;
        ShareToolKit.postShareSoftware(activity, shareMedia, error, shareTitle, shareUrl, shareText, safBean, shareToolKit, shareCodeBean);
    }
}
