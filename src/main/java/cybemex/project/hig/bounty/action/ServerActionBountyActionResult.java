/*
 * Models a bounty action message. Top-level fields name the action, user and position. data
 * carries the tournament info, tables, timing, winners and the final result with per-user rewards.
 * GiftsItem names come in two scripts, and getName picks one by ToolKit.isSimplifiedChinese.
 */
package cybemex.project.hig.bounty.action;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

import cybemex.project.hig.championships.action.TableInfoChampionshipsBean;

public class ServerActionBountyActionResult implements Keepable {

    /**
     * Static, so it can be created without an outer instance. ChampionshipsResult, RewardListItem
     * and GiftsItem are inner classes instead, and each needs an enclosing
     * ServerActionBountyActionResult.
     */
    public static class BountyActionResultData implements Keepable {
        public TableInfoChampionshipsBean item_table;
        public BountyInFo tournament_info;
        public long wait_time;
        public long ready_time;
        public long system_time;
        public ArrayList<String> winner_list;

        public Map<String, TableInfoChampionshipsBean> table_info;

        public ChampionshipsResult tournament_result;

        public String win_user;

    }

    public class ChampionshipsResult implements Keepable {
        public String name;
        public String image;
        public ArrayList<String> final_rank;
        public ArrayList<String> top_8;

        public ArrayList<RewardListItem> reward_user;
    }

    public class RewardListItem implements Keepable {
        public String user_id;
        public String name;
        public String image;
        public ArrayList<GiftsItem> rewards;
    }

    public class GiftsItem implements Keepable {
        public String type;
        public String name;
        public String name_tw;
        public String image;
        public int count;
        public String url;
        public int day;

        /**
         * Returns name_tw whenever the flag is false, even when name_tw is null and name is set.
         */
        public String getName() {
            if (ToolKit.isSimplifiedChinese) {
                return name;
            }
            return name_tw;
        }
    }

    public String action;
    public String id;
    public String type;
    public String user_id;
    public int position;
    public int observer_count;
    public int duration;
    public Long ready_time;
    public BountyActionResultData data;
    public boolean isAllStart;

}
