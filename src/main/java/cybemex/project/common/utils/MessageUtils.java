/*
 * Turns a presence message into an OnlineModel carrying a localized status label, and wraps
 * resource lookups on Environment.app. GetOnlineMessage parses the message, getOnlineMessage picks
 * a label bucket from how long ago the time was, and getString formats the label.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.R;
import com.garteria.Environment;

import cybemex.project.common.model.OnlineModel;

import unnamed.DebugLog;

public class MessageUtils {
    /**
     * Millisecond spans used as bucket edges; ONE_DAY_TIME is 86,400,000, which fits in int
     * arithmetic, and the multiples below it are long.
     */
    public static final long ONE_DAY_TIME = 24 * 3600 * 1000;
    public static final long HOUR = 3600 * 1000;
    public static final long TWO_DAYS = 2 * ONE_DAY_TIME;
    public static final long THREE_DAYS = 3 * ONE_DAY_TIME;

    public static OnlineModel GetOnlineMessage(String message) {
        OnlineModel model = null;
        if (TextUtils.isEmpty(message)) {
            return model;
        }
        // Expects "flag:time" with an integer flag and a millisecond time; a missing second part
        // or a non-numeric field throws, and the catch turns that into a null result.
        String[] details = message.split(":");
        try {
            int onLine_int = Integer.parseInt(details[0]);
            long onLine_time = Long.parseLong(details[1]);
            model = new OnlineModel();
            // Any non-zero flag counts as online.
            if (onLine_int != 0) {
                model.isOnline = true;
            }
            model.state = getOnlineMessage(onLine_int, onLine_time);
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    private static String getOnlineMessage(int online, long time) {
        if (online != 0) {
            return getString(R.string.string_online);
        }
        long current = System.currentTimeMillis();
        // Example: a time five hours back gives offTime 18,000,000, which lands in the hour bucket
        // as "5"; a time ahead of the clock gives a negative offTime and reads as online.
        long offTime = current - time;
        if (offTime < 0) {
            return getString(R.string.string_online);
        }
        // Lower edges are inclusive, so exactly two days gets the two-day label, and anything
        // under an hour gets the just-now label.
        if (offTime >= THREE_DAYS) {
            return getString(R.string.string_online_3_days);
        } else if (offTime < THREE_DAYS && offTime >= TWO_DAYS) {
            return getString(R.string.string_online_2_days);
        } else if (offTime < TWO_DAYS && offTime >= ONE_DAY_TIME) {
            return getString(R.string.string_online_1_days);
        } else if (offTime < ONE_DAY_TIME && offTime >= HOUR) {
            // Integer division truncates, so 1.9 hours shows as 1.
            int hour = (int) (offTime / HOUR);
            return getString(R.string.string_online_hours, Integer.toString(hour));
        } else {
            return getString(R.string.string_online_just);
        }
    }

    public static String[] getStringArray(int resId) {
        if (Environment.app != null) {
            return Environment.app.getResources().getStringArray(resId);
        }
        // With no app set, callers get an empty array rather than null.
        return new String[]{};
    }

    public static String subStringWithEllipsizeEnd(String text, final int length) {
        String result = "";
        // Null or empty text gives "", text no longer than length is returned as is, and only
        // longer text goes through DebugLog.ellipsize with a "..." tail.
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > length) {
                result = DebugLog.ellipsize(0, length, text, "...", new StringBuilder());
            } else {
                result = text;
            }
        }
        return result;
    }
    /**
     * Both overloads return "" until Environment.app is set.
     */
    public static String getString(int resId) {
        Context context = Environment.app;
        if (context != null) {
            return context.getString(resId);
        }
        return "";
    }
    public static String getString(int resId, Object... formatArgs) {
        Context context = Environment.app;
        if (context != null) {
            return context.getString(resId,formatArgs);
        }
        return "";
    }

}
