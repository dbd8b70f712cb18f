/*
 * Describes a list of collection albums. Each album carries display text, lists of items and
 * rewards, and level and happiness counters. Its status is derived from those counters. The
 * constructor sets the counters and then calls updateStatus, so a new album's status already
 * matches its values.
 */
package cybemex.couple.ring.model;

import com.mirezo.action.Keepable;

import java.util.List;

//礼物铃铛
public class RingCollection implements Keepable {
    public List<Collection> albums;

    public static class Collection implements Keepable {
        /**
         * Only the id and the four counters are set here; name, background, illustration, story,
         * aims and prize stay null until assigned directly.
         */
        public Collection(String id, int current_lvl_val, int lvl_val, int current_happy_val, int limit_val) {
            this.id = id;
            this.lvl_val = lvl_val;
            this.current_lvl_val = current_lvl_val;
            this.limit_val = limit_val;
            this.current_happy_val = current_happy_val;
            updateStatus();
        }

        public String id;
        public String name;//名称
        public String background;
        public String illustration;
        public int status;
        public List<RingCollectItem> aims;
        public List<RingCollectRewardItem> prize;
        public String story;
        public int limit_val;
        public int current_happy_val;
        public int lvl_val;
        public int current_lvl_val;

        /**
         * Status is not recomputed when fields change, so call this again after editing any of the
         * four counters; reaching or passing lvl_val always wins over the other cases.
         */
        public void updateStatus(){
            if(current_lvl_val >= lvl_val){
                status = 4;
            }else if(current_lvl_val != 0 && current_lvl_val == (lvl_val - 1) && current_happy_val >= limit_val){
                status = 3;
            }else {
                status = 0;
            }
        }
    }

}
