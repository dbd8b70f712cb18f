/*
 * Runs one of three share-related jobs picked by kind, with five untyped slots whose meaning
 * depends on kind. Kind 2 passes a crowd-join result to a UnifiedBridgeFilterImpl. Kind 3 finishes
 * a share from VoiceShareActivity, and any other kind finishes one from WereWolfShareActivity. In
 * both share paths the share URL is first resolved from a ShareCodeBean into a shared
 * AtomicReference. A thumbnail is then prepared, and the jump type picks a picture, screen or web
 * share through the share SDK.
 */
package unnamed;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;


import com.garteria.FileToolKit;
import com.quavonor.R;
import com.quavonor.share.VoiceShareActivity;
import com.quavonor.share.WereWolfShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;


import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.common.share.PictureShareActivity;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.share.CommonShareUtils;
import cybemex.share.ShareCodeBean;



/**
 * 按 kind 分派的任务：SUD 初始化回调与分享
 */
public final class ShareTask2 implements Runnable {

    /**
     * Only 2 and 3 have their own branch; every other value, 0 and 1 included, takes the
     * WereWolfShareActivity path.
     */
    public final int kind;

    /**
     * Kind 2 expects (filter, error, three strings) in the five slots. Kind 3 and the default
     * expect (activity, error, ShareCodeBean, AtomicReference holding the URL, share platform).
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public ShareTask2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // first is the filter that receives the result.
                ((UnifiedBridgeFilterImpl) this.first).onCrowdJoinResult((Exception) this.second, (String) this.third, (String) this.fourth, (String) this.fifth);
                return;
            case 3:
                VoiceShareActivity voiceShareActivity = (VoiceShareActivity) this.first;
                Exception error = (Exception) this.second;
                ShareCodeBean shareCodeBean = (ShareCodeBean) this.third;
                AtomicReference shareUrlRef = (AtomicReference) this.fourth;
                SHARE_MEDIA platform = (SHARE_MEDIA) this.fifth;
                UMShareListener shareListener = voiceShareActivity.shareListener;
                // An error or a missing bean leaves the URL already in the reference unchanged.
                if (!(error != null || shareCodeBean == null)) {
                    // A full URL from the server takes precedence over a code.
                    if (!TextUtils.isEmpty(shareCodeBean.url)) {
                        shareUrlRef.set(shareCodeBean.url);
                    } else if (TextUtils.equals(voiceShareActivity.shareSource, "from_room_video") || TextUtils.equals(voiceShareActivity.shareSource, "from_room_ktv")) {
                        StringBuilder codeUrl = new StringBuilder();
                        // AtomicReference.toString gives its current value, so a URL "p?a=1" with
                        // code "AB" becomes "p?a=1&code=AB".
                        codeUrl.append(shareUrlRef);
                        codeUrl.append("&code=");
                        codeUrl.append(shareCodeBean.code);
                        shareUrlRef.set(codeUrl.toString());
                        voiceShareActivity.shareTarget = shareCodeBean.code;
                    } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                        shareUrlRef.set(ShareBridgeData.concatShareUrl(voiceShareActivity.roomJumpUrl, shareCodeBean.code));
                        voiceShareActivity.shareTarget = shareCodeBean.code;
                    }
                }
                // The app share icon is the fallback thumbnail; any exception while reading or
                // decoding the cached image keeps it.
                Bitmap thumbBitmap = BitmapFactory.decodeResource(voiceShareActivity.getResources(), R.mipmap.icon_app_share);
                try {
                    if (!TextUtils.isEmpty(voiceShareActivity.imageUrl)) {
                        byte[] bytes = FileToolKit.readCachedBytes(voiceShareActivity.imageUrl);
                        thumbBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UMImage thumbImage = new UMImage(voiceShareActivity.getApplicationContext(), thumbBitmap);
                if (TextUtils.equals("pics", voiceShareActivity.jumpUrl)) {
                    // After opening the picture share screen, this branch falls through to the
                    // final return.
                    PictureShareActivity.start(voiceShareActivity, new ArrayList<>(voiceShareActivity.shareBean.jump_pics));
                } else if (TextUtils.equals("screen", voiceShareActivity.jumpUrl) && voiceShareActivity.shareBitmap != null) {
                    UMImage screenImage = new UMImage(voiceShareActivity.getApplicationContext(), voiceShareActivity.shareBitmap);
                    screenImage.setTitle(voiceShareActivity.shareBean.getLocaleTitle());
                    screenImage.setDescription(voiceShareActivity.shareBean.getLocaleContent());
                    screenImage.setThumb(new UMImage(voiceShareActivity.getApplicationContext(), voiceShareActivity.shareBitmap));
                    screenImage.compressStyle = UMImage.CompressStyle.SCALE;
                    // Image shares use the activity's own shareMedia, while the web share uses the
                    // platform passed in the fifth slot.
                    new ShareAction(voiceShareActivity).withMedia(screenImage).setPlatform(voiceShareActivity.shareMedia).setCallback(shareListener).share();
                    return;
                } else {
                    // The URL resolved above, or the one already in the reference when no code was
                    // applied.
                    UMWeb web = new UMWeb((String) shareUrlRef.get());
                    web.setTitle(voiceShareActivity.content);
                    web.setThumb(thumbImage);
                    web.setDescription(voiceShareActivity.title);
                    new ShareAction(voiceShareActivity).withMedia(web).setPlatform(platform).setCallback(shareListener).share();
                    return;
                }
                return;
            default:
                WereWolfShareActivity wereWolfShareActivity = (WereWolfShareActivity) first;
                Exception shareError = (Exception) this.second;
                ShareCodeBean codeBean = (ShareCodeBean) this.third;
                AtomicReference webUrlRef = (AtomicReference) this.fourth;
                SHARE_MEDIA webPlatform = (SHARE_MEDIA) this.fifth;
                UMShareListener wolfShareListener = wereWolfShareActivity.shareListener;
                if (!(shareError != null || codeBean == null)) {
                    if (!TextUtils.isEmpty(codeBean.url)) {
                        String url = codeBean.url;
                        // Only the "sud_battle" source gets tracking parameters added to a
                        // server-given URL.
                        webUrlRef.set(TextUtils.equals(wereWolfShareActivity.shareSource, "sud_battle") ? wereWolfShareActivity.appendTrackingParams(url) : url);
                    } else if (!TextUtils.isEmpty(codeBean.code)) {
                        // The built URL is based on shareUrl. The "screenshot" branch below reads
                        // that same field as a file path.
                        webUrlRef.set(ShareBridgeData.concatShareUrl(wereWolfShareActivity.shareUrl, codeBean.code));
                        wereWolfShareActivity.inviteCode = codeBean.code;
                    }
                }
                Bitmap iconBitmap = BitmapFactory.decodeResource(wereWolfShareActivity.getResources(), R.mipmap.icon_app_share);
                try {
                    if (!TextUtils.isEmpty(wereWolfShareActivity.shareIcon)) {
                        byte[] iconBytes = FileToolKit.readCachedBytes(wereWolfShareActivity.shareIcon);
                        iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UMImage iconImage = new UMImage(wereWolfShareActivity.getApplicationContext(), iconBitmap);
                if (TextUtils.equals("pics", wereWolfShareActivity.jumpType)) {
                    PictureShareActivity.start(wereWolfShareActivity, new ArrayList<>(wereWolfShareActivity.shareBean.jump_pics));
                    return;
                }
                // This branch needs both the content view and its background. When screenShare is
                // null it returns without sharing anything.
                if (TextUtils.equals("screen", wereWolfShareActivity.jumpType)) {
                    View contentView = wereWolfShareActivity.contentView;
                    if (contentView != null) {
                        View contentViewBg = wereWolfShareActivity.contentViewBg;
                        if (contentViewBg != null) {
                            PublicShareCase.ShareBean.ScreenShare screenShare = wereWolfShareActivity.shareBean.jump_screen;
                            WereWolfShareFunction shareFunction = new WereWolfShareFunction(wereWolfShareActivity, 0);
                            if (screenShare != null) {
                                try {
                                    // The size is read before the background is made visible. The
                                    // work is posted so it runs after this visibility change on the
                                    // view's queue.
                                    int width = contentView.getWidth();
                                    int height = contentView.getHeight();
                                    contentViewBg.setVisibility(View.VISIBLE);
                                    // ShareImageTask2 receives the measured size, both views, the
                                    // screen settings and the WereWolfShareFunction kind 0
                                    // callback.
                                    contentViewBg.post(new ShareImageTask2(width, height, contentView, contentViewBg, screenShare, shareFunction));
                                    return;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    }
                }
                // Reached for "screen" only when the background view is missing: the content view
                // is captured directly. If the content view is also null, the web share is used.
                if (TextUtils.equals("screen", wereWolfShareActivity.jumpType)) {
                    View screenView = wereWolfShareActivity.contentView;
                    if (screenView != null) {
                        Bitmap screenBitmap = CommonShareUtils.captureView(screenView, null, false, -1, 0);
                        UMImage capturedImage = new UMImage(wereWolfShareActivity.getApplicationContext(), screenBitmap);
                        capturedImage.setTitle(wereWolfShareActivity.shareBean.getLocaleTitle());
                        capturedImage.setDescription(wereWolfShareActivity.shareBean.getLocaleContent());
                        capturedImage.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(wereWolfShareActivity).withMedia(capturedImage).setPlatform(wereWolfShareActivity.shareMedia).setCallback(wolfShareListener).share();
                        return;
                    }
                }
                if (TextUtils.equals("screenshot", wereWolfShareActivity.jumpType)) {
                    // Decodes the image file at the path held in shareUrl.
                    Bitmap screenshot = BitmapFactory.decodeFile(wereWolfShareActivity.shareUrl);
                    UMImage screenshotImage = new UMImage(wereWolfShareActivity.getApplicationContext(), screenshot);
                    screenshotImage.compressStyle = UMImage.CompressStyle.SCALE;
                    new ShareAction(wereWolfShareActivity).withMedia(screenshotImage).setPlatform(wereWolfShareActivity.shareMedia).setCallback(wolfShareListener).share();
                    return;
                }
                // Default for every other jump type: a web page share with the resolved URL and
                // the app or cached icon.
                UMWeb webPage = new UMWeb((String) webUrlRef.get());
                webPage.setTitle(wereWolfShareActivity.shareTitle);
                webPage.setThumb(iconImage);
                webPage.setDescription(wereWolfShareActivity.shareMessage);
                new ShareAction(wereWolfShareActivity).withMedia(webPage).setPlatform(webPlatform).setCallback(wolfShareListener).share();
                return;
        }
    }
}
