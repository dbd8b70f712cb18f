// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): the share platforms' keys, kept as they are handed in.
package com.umeng.socialize;

public class PlatformConfig {
    public static String qqId;
    public static String qqKey;
    public static String qqFileProvider;
    public static String weixinId;
    public static String weixinSecret;
    public static String wxFileProvider;

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
