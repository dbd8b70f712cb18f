// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): one share. It keeps its platform, media and listener; share() hands it to the
// platform's app, where one is installed, else ends in the listener's onError for that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;

public class ShareAction {
    /** The app that takes each platform's shares. */
    private static final EnumMap<SHARE_MEDIA, String> apps = new EnumMap<>(SHARE_MEDIA.class);

    static {
        apps.put(SHARE_MEDIA.WEIXIN, "com.tencent.mm");
        apps.put(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm");
        apps.put(SHARE_MEDIA.QQ, "com.tencent.mobileqq");
        apps.put(SHARE_MEDIA.FACEBOOK, "com.facebook.katana");
        apps.put(SHARE_MEDIA.LINE, "jp.naver.line.android");
        apps.put(SHARE_MEDIA.WHATSAPP, "com.whatsapp");
    }

    public final Activity activity;
    public SHARE_MEDIA platform;
    public Object media;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        this.media = music;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sends the share to the platform's app: a web page as its title and link, an image as a
     * stream (saved as a PNG in the cache first); then reports the result.
     */
    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        try {
            String app = apps.get(platform);
            activity.getPackageManager().getApplicationInfo(app, 0);
            Intent send = new Intent(Intent.ACTION_SEND).setPackage(app);
            if (media instanceof UMImage) {
                UMImage image = (UMImage) media;
                File file = new File(activity.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                send.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).putExtra(Intent.EXTRA_TEXT, image.getDescription());
            } else {
                UMWeb web = (UMWeb) media;
                send.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, web.getTitle()).putExtra(Intent.EXTRA_TEXT, web.url);
            }
            activity.startActivity(send);
        } catch (Exception e) {
            callback.onError(platform, new IllegalStateException("no app of the platform took the share: " + platform, e));
            return;
        }
        callback.onResult(platform);
    }
}
