/*
 * Holds shared date formatters for ISO-like timestamps, day, month-day, weekday and time patterns,
 * plus a table of translations for "Yesterday" keyed by language code.
 */
package com.cybemex.lib_tools.util;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DateUtil {

    public static final SimpleDateFormat DF_ISO_S = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public static final SimpleDateFormat DF_YMD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DF_MM_DD= new SimpleDateFormat("MM-dd");
    /**
     * The pattern "E" gives the short weekday name in the default locale.
     */
    public static final SimpleDateFormat DF_DAY = new SimpleDateFormat("E");
    public static final SimpleDateFormat DF_HOUR_MINUTE = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat DF_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Holds only the "en" and "ms" language codes, so a lookup for any other code returns null.
     */
    private static HashMap<String, String> yesterdayTrans = new HashMap<>();

    static {
        yesterdayTrans.put("en", "Yesterday");
        yesterdayTrans.put("ms", "Semalam");
    }

}
