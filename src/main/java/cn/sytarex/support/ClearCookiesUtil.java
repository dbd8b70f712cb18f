/*
 * Wipes every cookie held by the WebView cookie store.
 */
package cn.sytarex.support;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 清除所有Cookies
 */
public class ClearCookiesUtil {

    public static void clearCookies(Context context){
        // Built from the application context so the sync manager exists before the cookie manager
        // is used.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookiemanager = CookieManager.getInstance();
        cookiemanager.removeAllCookie();
    }
}
