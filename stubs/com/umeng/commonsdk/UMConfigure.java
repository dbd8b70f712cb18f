// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): the SDK's configuration, kept as it is handed in; like the SDK, pre-init keeps the
// application context in the envelope builder, where callers read it.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }
}
