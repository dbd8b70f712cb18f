// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the SDK's entry point. It keeps the app key and the last chat's user information; no
// chat screen opens.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    public static String appKey;
    public static String partnerId;
    public static Information lastInformation;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.appKey = appKey;
        ZCSobotApi.partnerId = partnerId;
    }

    public static void openZCChat(Context context, Information information) {
        lastInformation = information;
    }
}
