/*
 * Defines the keys of a private static map that holds one string per key, describing the SDK, app,
 * process, screen, device, network and locale. The map starts empty, and no code shown here fills
 * or reads it.
 */
package com.cybemex.lib_tools.old.support;

import java.util.HashMap;

public class ConstInfo {
    /**
     * Keyed by the enum, so a second put for the same key replaces the earlier string.
     */
    private static HashMap<ConstKey, String> sInfoData = new HashMap<>();

    public enum ConstKey {
        SDK_VERSION,
        APP_VERSION,
        APP_VERSION_CODE,
        APP_NAME,
        APP_PACKAGE,
        CHANNEL,
        PROCESS_NAME,
        SCREEN_DENSITY,
        SCREEN_SIZE,
        SCREEN_WIDTH,
        SCREEN_HEIGHT,
        DEVICE_MODEL,
        DEVICE_ID,
        /**
         * 移动、联通、电信运营商的代码
         */
        OPERATORS,
        /**
         * 进程名字的短名称
         */
        PROCESS_SHORT_NAME,
        /**
         * 手机号
         */
        PHONE_NUMBER,
        /**
         * 设备标识IMEI
         */
        PHONE_IMEI,
        /**
         * 设备标识IMSI
         */
        PHONE_IMSI,
        /**
         * MAC
         */
        PHONE_MAC,
        /**
         * IP
         */
        PHONE_IP,
        /**
         * 语言
         */
        PHONE_LANGUAGE,
        /**
         * 国家码
         */
        PHONE_COUNTRY
    }
}
