/*
 * Holds a static Context and offers two lookups built on it: a language tag from the first
 * configured locale, falling back to zh-CN, and a digest of the app's first signing certificate,
 * cached in a static field after the first success. The Context must be assigned before either
 * call gives a real result.
 */
package com.garteria;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.mirezo.ToolKit;

import java.util.Locale;

public class ApkToolKit {

    /**
     * Set from outside; while it is null getLanguageTag falls back to zh-CN and getSignatureSha
     * returns "".
     */
    public static Context context;
    /**
     * Cache for getSignatureSha; an empty value means no digest has been stored yet.
     */
    public static String signatureSha = "";

    /**
     * Reads the first locale of the current configuration; getLocales needs API level 24 or
     * higher.
     */
    public static String getLanguageTag() {
        if (!TextUtils.isEmpty("")) {
            return "";
        }
        try {
            String language = "zh-CN";
            // Any failure here, including a null context, is caught below and yields zh-CN.
            Locale l = context.getResources().getConfiguration().getLocales().get(0);
            String country = l.getCountry();
            String script = l.getScript();
            // Worked cases: en_US gives en-US; language zh with country TW and script Hant gives
            // zh-Hant; a locale with no country keeps zh-CN whatever its language.
            if (!TextUtils.isEmpty(country)) {
                if (TextUtils.isEmpty(script)) {
                    return l.getLanguage() + "-" + country;
                }
                language = l.getLanguage() + "-" + script;
            }
            return language;
        } catch (Exception e) {
            e.printStackTrace();
            return "zh-CN";
        }
    }

    /**
     * Returns the cached digest when present; otherwise digests the first signature and caches it.
     * Failures are not cached, so a later call tries again.
     */
    public static String getSignatureSha() {
        if (!TextUtils.isEmpty(signatureSha)) {
            return signatureSha;
        }
        if (context == null) {
            return "";
        }
        try {
            // An exception here or below, such as from an empty signature array, is printed and
            // leads to "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            // Only the first signature is digested; any further ones are ignored.
            byte[] cert = signatures[0].toByteArray();
            String sec = ToolKit.digestToHex("SHA", cert);
            // Stored before returning, so later calls skip the package manager.
            signatureSha = sec;
            return signatureSha;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
