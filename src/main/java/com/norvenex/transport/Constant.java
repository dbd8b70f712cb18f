/*
 * Lazily resolves two cached static URLs: the request URL from shared preferences, falling back to
 * Environment.rootPath, and a base URL picked by whether the request URL contains "werewolf".
 */
package com.norvenex.transport;

import android.text.TextUtils;

import cn.sytarex.support.SharePreStoreUtils;

import com.garteria.Environment;

public class Constant {

    public static String cachedRequestUrl = "";
    public static String baseUrl = "";

    public static String getBaseUrl() {
        if (baseUrl.isEmpty()) {
            if (isTestEnvironment()) {
                baseUrl = "https://api.example";
            } else {
                baseUrl = "https://api-dev.example";
            }
        }
        return baseUrl;
    }

    public static boolean isTestEnvironment() {
        return getRequestUrl().contains("werewolf");
    }

    public static String getRequestUrl() {
        // The value is cached only once a non-empty one is found; while both sources are empty,
        // each call reads preferences again.
        if (cachedRequestUrl.isEmpty()) {
            cachedRequestUrl = SharePreStoreUtils.getString(Environment.app, "REQUEST_NAME", "REQUEST_URL", "");
            if (TextUtils.isEmpty(cachedRequestUrl)) {
                cachedRequestUrl = Environment.rootPath;
            }

        }
        return cachedRequestUrl;
    }


}
