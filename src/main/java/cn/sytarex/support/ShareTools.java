/*
 * Maps share-channel keys to the Android package names of the target apps. isShareTargetAvailable
 * uses that map to decide whether a channel can be offered. The answer depends on whether the
 * package manager can find the app.
 */
package cn.sytarex.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ShareTools{
    public static final HashMap sharePackageAliases = new HashMap();
    public static final HashMap sharePackages = new HashMap();

    static {
        sharePackages.put("share_through_qq", "com.tencent.mobileqq");
        sharePackages.put("share_through_weixin", "com.tencent.mm");
        sharePackages.put("share_through_weibo", "com.sina.weibo");
        sharePackages.put("share_through_mms", "com.android.mms");
        sharePackages.put("share_through_facebook", "com.facebook.katana");
        sharePackages.put("share_through_line", "jp.naver.line.android");
        sharePackages.put("share_through_whatsapp", "com.whatsapp");
        sharePackages.put("share_through_instagram", "com.instagram.android");
        sharePackages.put("share_through_messenger", "com.facebook.orca");
        sharePackageAliases.put("qq", "com.tencent.mobileqq");
        sharePackageAliases.put("wexin", "com.tencent.mm");
        sharePackageAliases.put("line", "jp.naver.line.android");
        sharePackageAliases.put("facebook", "com.facebook.katana");
        sharePackageAliases.put("whatsapp", "com.whatsapp");
    }


    public static boolean isShareTargetAvailable(Context context, String platform) {
        // The generic "others" channel is always available, because it needs no specific app.
        if(TextUtils.equals(platform,"share_through_others")){
            return  true;
        }

        String packageName = (String)sharePackages.get(platform);
        // Unknown channel keys find no package in the map and are reported as unavailable.
        if(TextUtils.isEmpty(packageName)){
            return  false;
        }

        // getApplicationInfo throws when the package is absent. Catching Exception turns that
        // case, and any other lookup failure, into false.
        try {
            // Throws if the target app is not installed
            context.getPackageManager().getApplicationInfo(packageName, 8192);
            return true;
        } catch (Exception e) {

            return false;
        }
    }
}
