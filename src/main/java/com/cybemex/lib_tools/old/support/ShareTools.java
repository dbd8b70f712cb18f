/*
 * Maps share-action keys to the Android package names of the apps that handle them. The map is
 * built from two initial pairs, and the static block then adds more pairs, so the returned map
 * must accept further puts.
 */
package com.cybemex.lib_tools.old.support;

import java.util.HashMap;

import unnamed.CommonHelper;

public class ShareTools {
    private static final HashMap<String, String> mMap = CommonHelper.mapOfPairs(
            "share_through_qq", "com.tencent.mobileqq",
            "share_through_weixin", "com.tencent.mm");

    static {
        mMap.put("share_through_weibo", "com.sina.weibo");
        mMap.put("share_through_mms", "com.android.mms");
        mMap.put("share_through_facebook", "com.facebook.katana");
        mMap.put("share_through_line", "jp.naver.line.android");
        mMap.put("share_through_whatsapp", "com.whatsapp");
        mMap.put("share_through_instagram", "com.instagram.android");
        mMap.put("share_through_messenger", "com.facebook.orca");
    }
}
