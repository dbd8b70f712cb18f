/*
 * Holder for a typed message with an action and a Data payload: video list, current video, status,
 * play index and several Long times.
 */
package cybemex.project.voice.video.bean;

import com.mirezo.action.Keepable;

import java.util.List;

public class VideoSocketResult implements Keepable {

    public String type;

    public String action;

    public Data data;

    /**
     * Data is an inner, non-static class, so constructing it directly needs an enclosing
     * VideoSocketResult.
     */
    public class Data implements Keepable {

        public String opt_type;
        public String opt_user_id;
        public List<VideoInFoBean> video_list;
        public VideoInFoBean video_info;
        public String video_status;
        public Long video_time;
        public Long system_time;
        public Long now_play_time;
        public Long start_time;
        public Long code;

        // 集数的切换
        public Long play_index;

        public Object stop_time;

        /**
         * Uses truncating long division by 1000, so 12345 gives 12 and 999 gives 0. A null value
         * also gives 0.
         */
        public long getNowPlay() {
            if (now_play_time != null) {
                return now_play_time / 1000L;
            } else {
                return 0L;
            }
        }
    }
}
