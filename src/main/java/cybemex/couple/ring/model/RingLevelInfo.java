/*
 * Holds level data as a list of level groups, each with its own lvl_val and happy_val. Each group
 * also holds a list of entries whose background, condition and gift text and images sit alongside
 * their own limit_val and lvl_val.
 */
package cybemex.couple.ring.model;

import com.mirezo.action.Keepable;

import java.util.List;

// 铃铛
public class RingLevelInfo implements Keepable {

    public List<RingLevelCollections> ring_info;

    public static class RingLevelCollections implements Keepable {

        public int lvl_val;
        public int happy_val;

        public List<RingLevelCollection> g_info;
    }

    public static class RingLevelCollection implements Keepable {
        public String background_image;
        public String background_title;
        public String background_content;
        public String condition_title;
        public String condition_content;
        public String ring_title;//铃铛名字
        public String gift_type;
        public String gift_image;//礼物图标
        public int limit_val;
        public int lvl_val;

    }
}
