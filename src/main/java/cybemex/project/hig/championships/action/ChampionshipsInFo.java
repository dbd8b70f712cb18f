/*
 * Snapshot of a championship: room, progress as now_round of all_round, players, the pairing lists
 * per round, losers' ranking, a table-info map, game status and a map of ready flags.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

public class ChampionshipsInFo implements Keepable {
    public String room_id;
    public long wait_time;
    public ArrayList<String> winner_list;
    public int now_round;
    public int all_round;
    public int player_count;
    public ArrayList<String> user_ids;
    public ArrayList<ArrayList<String>> round_pk_list;
    public long system_time;
    public ArrayList<String> lose_rank_list;
    public Map<String, TableInfoChampionshipsBean> table_info;
    public int game_status;
    public Map<String,Boolean> ready_map;
}
