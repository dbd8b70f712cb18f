/*
 * Models a championship server action: action, type, user, duration, position and ready time at
 * the top level, plus a data block with the result, championship info and table details.
 * ChampionshipsResult holds winner, ranks and rewards, and each RewardListItem lists one user's
 * gifts.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

public class ServerActionChampionshipsActionResult implements Keepable {
    public String action;
    public String id;
    public String type;
    public String user_id;
    public int duration;
    public ChampionshipsActionResultData data;
    public int position;
    /**
     * Boxed Long, so it can be null, unlike the primitive ready_time in the data block, which
     * defaults to 0.
     */
    public Long ready_time;


    public static class ChampionshipsActionResultData implements Keepable {
        public ChampionshipsResult championships_result;
        public ChampionshipsInFo championships_info;
        public Map<String, TableInfoChampionshipsBean> table_info;
        public TableInfoChampionshipsBean item_table;
        public long ready_time;
        public long wait_time;
        public long system_time;
    }

    /**
     * ChampionshipsResult, RewardListItem and GiftsItem are non-static inner classes, so creating
     * one needs an enclosing ServerActionChampionshipsActionResult instance.
     */
    public class ChampionshipsResult implements Keepable {
        public String winner;
        public ArrayList<String> ranks;
        public ArrayList<RewardListItem> reward_list;
    }

    public class RewardListItem implements Keepable {
        public String user_id;
        public String image;
        public String name;
        public ArrayList<GiftsItem> gifts;
    }

    public class GiftsItem implements Keepable {
        public String type;
        public int count;
        public String url;
    }
}
