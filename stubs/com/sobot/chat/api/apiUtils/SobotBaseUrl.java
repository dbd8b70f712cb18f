// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the service's host, kept as it is set; nothing connects to it. The base addresses
// that unnamed/TextBuildUtils writes before a path are that host (empty while none is set).
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String apiHost;

    public static void setApi_Host(String host) {
        apiHost = host;
    }

    public static String getBaseIp() {
        return apiHost == null ? "" : apiHost;
    }

    public static String getBaseIpV3() {
        return getBaseIp();
    }
}
