// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the service's host, kept as it is set; nothing connects to it.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String apiHost;

    public static void setApi_Host(String host) {
        apiHost = host;
    }

    public static String getApi_Host() {
        return apiHost;
    }
}
