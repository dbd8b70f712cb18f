/*
 * Turns a millisecond timestamp into relative text. Under a minute it returns a string resource,
 * then whole minutes, hours or days ago, and the plain date once thirty days have passed.
 */
package cybemex.liteVideo.comments.utils;

import com.R;

import java.util.Locale;

import cybemex.project.common.utils.MessageUtils;

public class VideoTimeUtils {

    public static String formatRelativeTime(long time) {
        try {
        long currentTime = System.currentTimeMillis();
        long distance = currentTime - time;
        // A future timestamp gives a negative distance and also lands here.
        if (distance < 60000) {
            return MessageUtils.getString(R.string.string_online_just);
        }
        if (distance < 3600000L) {
            // Integer division truncates, e.g. 125000 ms gives 2 minutes.
            long min = distance / 60000L;
            return String.format(Locale.getDefault(), "%d分钟前", min);
        }
        if (distance < 86400000L) {
            long hour = distance / 3600000L;
            return String.format(Locale.getDefault(), "%d小时前", hour);
        }
        if (distance < 2592000000L) {
            long day = distance / 86400000L;
            return String.format(Locale.getDefault(), "%d天前", day);
        }


            // %tF prints the timestamp as year-month-day in the default time zone.
            return String.format(Locale.getDefault(), "%tF", time);
        } catch (Exception e) {
            return "";
        }
    }
}
