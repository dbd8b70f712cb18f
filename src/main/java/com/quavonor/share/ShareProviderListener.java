/*
 * Receives Umeng share callbacks and turns each of the four events into a ShareProvider.logStatus
 * call that names the event. The owner field is passed along with each call. The SHARE_MEDIA
 * argument is not logged by any callback.
 */
package com.quavonor.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareProviderListener implements UMShareListener {
    ShareProvider owner;


    @Override
    public final void onCancel(SHARE_MEDIA share_media) {
        ShareProvider.logStatus(owner, "onCancel");
    }

    @Override
    public final void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable's toString is appended, so the log line reads "[onError: " followed by
        // that text and "]".
        ShareProvider.logStatus(owner, "onError: " + throwable);
    }

    @Override
    public final void onResult(SHARE_MEDIA share_media) {
        ShareProvider.logStatus(owner, "onResult");

    }

    @Override
    public final void onStart(SHARE_MEDIA share_media) {
        ShareProvider.logStatus(owner, "onStart");
    }
}
