/*
 * Keepable holder for a list of LiveItem entries, each carrying room, count and timing fields, a
 * BountyInFo and RecordBean.UserInfos.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.hig.bounty.action.BountyInFo;

public class LiveBean implements Keepable {

    public ArrayList<LiveItem> list;

    public class LiveItem implements Keepable {
        public String id;
        public String room_id;
        public long player_count;
        public ArrayList<RecordBean.UserInfos> userInfos;
        public BountyInFo tournament_info;
        public long start_time;
        public String background;
        public String image;
        public String name;
        /**
         * isUnfold starts false on every new LiveItem, and nothing in this file changes it.
         */
        public boolean isUnfold = false;
    }
}
