/*
 * Shared string constants: a preference file name and key, action strings for user login and
 * logout, and a set of service and API names.
 */
package cn.sytarex.service;

public interface ISytarexServiceDefines {
    String INTVIUSERVICE_PERFERENCE = "sytarexService_perference";

    String PREFERENCE_USER = "user";

    String ACTION_USER_LOGINED = "action:user_logined";

    String ACTION_USER_LOGOUT = "action:user_logout";

    String UDP_CHECKER = "udp_checker";
    String BASE_API = "base_api";
    String ORBIT_SERVICE = "orbit_service";
    String BANHUI_API = "banhui_api";
    String CUSTOM_API = "custion_api";

    String THUMB_SERVICE = "thumb_service";
}
