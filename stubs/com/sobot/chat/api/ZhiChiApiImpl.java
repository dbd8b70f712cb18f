// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): its API, with the shrunk names of the two reads that unnamed/TextBuildUtils makes: a
// gives an API's context, and a() the service address that its log lines start with.
package com.sobot.chat.api;

import android.content.Context;

import com.sobot.chat.api.apiUtils.SobotBaseUrl;

public class ZhiChiApiImpl {
    private final Context context;

    public ZhiChiApiImpl(Context context) {
        this.context = context;
    }

    public static Context a(ZhiChiApiImpl api) {
        return api.context;
    }

    public static String a() {
        return SobotBaseUrl.getBaseIp();
    }
}
