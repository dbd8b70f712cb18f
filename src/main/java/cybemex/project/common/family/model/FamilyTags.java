/*
 * Holds a list of family tags. Each tag can format its expiry into a remaining-time label.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

import unnamed.DebugLog;

public class FamilyTags implements Keepable {
    public List<FamilyTag> list;

    public static class FamilyTag implements Keepable {
        public boolean select;
        public String name;
        public String img;
        public String tag_type;
        public float expired_at;
        public int sort = -1;

        /**
         * Treats expired_at as seconds. A value of 0 or less gives 0 hours. Above 2 days, the day
         * count is rounded up: for example, 259300 gives 4 via formatWithUnit. Above 1 day and up
         * to 2 days gives a fixed 2 days. Otherwise the hour count is rounded up: for example,
         * 7200 gives 2 hours, and 1 hour or less gives 1 hour.
         */
        public String formatTime() {
            if (expired_at <= 0) {
                return "0小时";
            } else {
                float f = expired_at / 86400;
                if (f > 2) {
                    return DebugLog.formatWithUnit((int) Math.ceil(f), "天");
                } else if (f > 1) {
                    return "2天";
                } else {
                    f = (float) (expired_at / 3600);
                    if (f <= 1) {
                        return "1小时";
                    } else {
                        return DebugLog.formatWithUnit((int) Math.ceil(f), "小时");
                    }
                }
            }
        }
    }
}
