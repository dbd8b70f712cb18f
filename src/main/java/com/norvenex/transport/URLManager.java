/*
 * Exposes the request base URL by delegating to Constant.getRequestUrl.
 */
package com.norvenex.transport;

public class URLManager {
    public static String getBaseUrl() {
        return Constant.getRequestUrl();
    }
}
