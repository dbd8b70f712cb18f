/*
 * Formats and parses dates and durations. isToday compares calendar days in the default zone, the
 * two format methods split a duration into hours, minutes and seconds, and the UTC helpers write
 * and read the yyyy-MM-dd'T'HH:mm:ss.SSS pattern. Each call creates its own SimpleDateFormat, so
 * no formatter is shared between threads. The two string-to-millis methods reformat through a
 * seconds-only pattern, which drops milliseconds.
 */
package com.garteria;

import android.text.TextUtils;

import com.support.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.TextBuildUtils;

public class DateToolKit {

    /**
     * Same day means equal YEAR and DAY_OF_YEAR in the default time zone; 23:59 yesterday and
     * 00:01 today differ by one in DAY_OF_YEAR and give false.
     */
    public static boolean isToday(Date date) {
        boolean b = false;
        Calendar today = Calendar.getInstance();
        Date nowTime = new Date(System.currentTimeMillis());
        today.setTime(nowTime);

        Calendar time = Calendar.getInstance();
        time.setTime(date);

        // Year is checked first because DAY_OF_YEAR values repeat every year.
        if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = time.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns "" while Environment.app is null, since the unit labels come from its string
     * resources.
     */
    public static String formatSeconds(int seconds) {
        if (Environment.app == null) return "";
        // Worked example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725
        // - 3600 - 120 = 5, so the text is 1, hour label, 02, minute label, 05, second label.
        int hour = (seconds / 3600);
        int minute = (seconds - hour * 3600) / 60;
        int second = (seconds - hour * 3600 - minute * 60);

        StringBuilder result = new StringBuilder();
        // Hours are left out when zero, but minutes and seconds always appear, each padded to two
        // digits.
        if (hour > 0) {
            result.append(hour);
            result.append(Environment.app.getString(R.string.hour));
        }
        if (minute < 10) {
            result.append("0");
            result.append(minute);
            result.append(Environment.app.getString(R.string.minute));
        } else {
            result.append(minute);
            result.append(Environment.app.getString(R.string.minute));
        }

        if (second < 10) {
            result.append("0");
            result.append(second);
            result.append(Environment.app.getString(R.string.second));
        } else {
            result.append(second);
            result.append(Environment.app.getString(R.string.second));
        }
        return result.toString();
    }

    /**
     * Builds a clock-style string joined by " : " and, like formatSeconds, returns "" while
     * Environment.app is null.
     */
    public static String formatMillis(long millis) {
        if (Environment.app == null) return "";
        // Integer division drops leftover milliseconds, so 3,725,999 ms counts as 3725 seconds:
        // hour 1, minute 2, second 5.
        long seconds = millis / 1000;
        long hour = (seconds / 3600);
        long minute = (seconds - hour * 3600) / 60;
        long second = (seconds - hour * 3600 - minute * 60);
        StringBuilder result = new StringBuilder();
        // With hour 0 the text starts at minutes; 65,000 ms gives minute 1 and second 5 with no
        // hour part.
        if (hour > 0) {
            if (hour < 10) {
                TextBuildUtils.appendWithLong(result, "0", hour, " : ");
            } else {
                result.append(hour);
                result.append(" : ");
            }
        }
        // Negative minutes or seconds arise only from negative input and are shown as 00.
        if (minute < 0) {
            result.append("00");
            result.append(" : ");
        } else if (minute < 10) {
            TextBuildUtils.appendWithLong(result, "0", minute, " : ");

        } else {
            result.append(minute);
            result.append(" : ");
        }

        if (second < 0) {
            result.append("00");
        } else if (second < 10) {
            result.append("0");
            result.append(second);
        } else {
            result.append(second);
        }

        return result.toString();
    }

    /**
     * Formats the current instant in UTC; the Z is a quoted literal written after the UTC fields,
     * not a zone pattern letter.
     */
    public static String currentUtcTime() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * 解析UTC时间字符串为Date对象
     *
     * @param utcString 格式：yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     * @return 解析后的Date对象
     */
    public static Date parseUtcDate(String utcString) {
        // The input must carry the literal Z because the pattern quotes it; a failed parse is
        // printed and leaves result null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = null;
        try {
            result = sdf.parse(utcString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (result != null) {
            // 格式化Date为提供的format字符串，注意这里使用了UTC时区
            String formattedDate = sdf.format(result.getTime());
            try {
                // 再次解析日期字符串为Date对象
                result = sdf.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * description: 解析传入日期
     * date: 日期
     * format: 日期格式  yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Date date, String format) {
        // A null date returns null, and an empty or null format falls back to yyyy-MM-dd HH:mm:ss
        // in the default locale.
        if (date == null) {
            return null;
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format, Locale.getDefault())
                .format(date);
    }

    /**
     * Returns 0 for empty input or when parsing fails.
     */
    public static long utcStringToLocalMillis(String utc) {

        if (TextUtils.isEmpty(utc)) {
            return 0;
        }
        // Reads the text as UTC; characters after the milliseconds, such as a trailing Z, are left
        // unread because DateFormat.parse(String) need not use the whole string.
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        sdfOld.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            // The round trip through the seconds-only pattern in the default zone drops the
            // milliseconds: input ending in .750 gives a value ending in 000.
            time = sdfNew.parse(sdfNew.format(sdfOld.parse(utc))).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same steps as utcStringToLocalMillis, except the first formatter has no zone set, so the
     * text is read as default-zone time; empty input or a parse failure gives 0.
     */
    public static long parseTimeMillis(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            time = sdfNew.parse(sdfNew.format(sdfOld.parse(timeStr))).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
