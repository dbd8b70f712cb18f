/*
 * Wraps an ActivityRoomEnter record, either directly as data or, in ActivityRoomEnterSurprise, as
 * suprise_pool.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class SurprisedResult implements Keepable {
    public ActivityRoomEnter data;

    public static class ActivityRoomEnterSurprise implements Keepable {
        public ActivityRoomEnter suprise_pool;
    }

    public static class ActivityRoomEnter implements Keepable {
        /**
         * The three times are boxed Long values that start null, so unboxing one before it is set
         * throws NullPointerException.
         */
        public Long show_end_time;
        public Long run_start_time;
        public Long run_end_time;
        public String key;
        public String image;
        public String text_image;
        public String title;
        public List<String> room_types;
        public String h5_url;
        public int sv;
    }
}
