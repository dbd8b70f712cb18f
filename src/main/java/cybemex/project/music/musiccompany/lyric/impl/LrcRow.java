/*
 * Holds one timed lyric line and parses raw lines into such rows. createRows reads the leading
 * bracketed time tags, converts each with timeConvert to milliseconds, and gives every tag its own
 * row sharing the same text. compareTo orders rows by time.
 */
package cybemex.project.music.musiccompany.lyric.impl;

import android.util.Log;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class LrcRow implements Comparable<LrcRow>, Keepable {

    public final static String TAG = "LrcRow";

    public String strTime;

    public long time;

    public String content;

    public LrcRow() {
        super();

    }

    public LrcRow(String strTime, long timeLong, String content) {
        super();
        this.strTime = strTime;
        this.time = timeLong;
        this.content = content;
    }

    /**
     * 解析[xx:xx.xx]时间字符串，转化为 ms
     *
     * @param timeString [xx:xx.xx]格式的字符串
     * @return ms
     */
    private static long timeConvert(String timeString) {
        // For "01:02.50": it becomes "01:02:50", giving 60000 + 2000 + 500 = 62500.
        timeString = timeString.replace('.', ':');
        // After the replace, the parts are minutes, seconds and hundredths; a missing part throws,
        // which createRows catches.
        String[] times = timeString.split(":");
        return Integer.valueOf(times[0]) * 60 * 1000 + Integer.valueOf(times[1]) * 1000 + Integer.valueOf(times[2]) * 10;
    }

    /**
     * 创建一个新行
     *
     * @param timeAndContent [xx:xx.xx]这种格式的字符串
     * @return LrcRow实体
     */
    public static List<LrcRow> createRows(String timeAndContent) {
        try {
            // A line qualifies only if it starts with "[" and its first "]" sits at index 9, as in
            // "[01:02.50]"; any other line yields null.
            if (timeAndContent.indexOf("[") == 0 && timeAndContent.indexOf("]") == 9) {
                int lastIndexOfRightBracket = timeAndContent.lastIndexOf("]");
                // The text after the last "]" is the lyric shared by every tag on the line.
                String content = timeAndContent.substring(lastIndexOfRightBracket + 1, timeAndContent.length());
                String times = timeAndContent.substring(0, lastIndexOfRightBracket + 1);
                times = times.replace("[", "-");
                times = times.replace("]", "-");
                // For "[00:01.00][00:05.00]hi", times becomes "-00:01.00--00:05.00-", so the split
                // leaves empty pieces that the blank check skips.
                String[] arrTimes = times.split("-");
                List<LrcRow> listTimes = new ArrayList<LrcRow>();
                for (String temp : arrTimes) {
                    if (temp.trim().length() == 0) {
                        continue;
                    }
                    LrcRow lrc = new LrcRow(temp, timeConvert(temp), content);
                    listTimes.add(lrc);
                }
                return listTimes;
            }
        } catch (Exception e) {
            // A non-numeric tag or another parse failure is logged here and then falls through to
            // return null.
            Log.e(TAG, "createRows exception:" + e);

        }
        return null;
    }

    @Override
    public int compareTo(LrcRow another) {
        // Orders rows by ascending time: the result is negative when this row comes earlier.
        return (int) (this.time - another.time);
    }

    @Override
    public String toString() {
        // Prints the tag text inside brackets with a space before "]", followed by the lyric.
        return "[" + strTime + " ]" + content;
    }
}
