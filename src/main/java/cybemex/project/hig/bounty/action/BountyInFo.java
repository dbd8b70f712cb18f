/*
 * Holds the state of one bounty tournament as public fields. These cover player ids and counts,
 * round counts per stage, the current and total round, ready flags and table data keyed by string,
 * timing values and the game type.
 */
package cybemex.project.hig.bounty.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

import cybemex.project.hig.championships.action.TableInfoChampionshipsBean;

public class BountyInFo implements Keepable {
    public ArrayList<String> user_ids;
    public ArrayList<String> top_8_lose;

    /**
     * Each element is itself a list of strings. Neither level is created here, so both start as
     * null.
     */
    public ArrayList<ArrayList<String>> round_pk_list;

    public ArrayList<ScoreItem> score_sort_user_ids;

    public String room_id;

    public int player_count;
    public int game_status;//比赛的状态
    public int score_game_round_count;

    public int pk_16_8_game_round_count;
    public int pk_8_4_game_round_count;
    public int pk_4_2_game_round_count;
    public int pk_2_1_game_round_count;
    public int pk_32_16_game_round_count;

    public ArrayList<String> winner_list;

    /**
     * Values are boxed Boolean, so a lookup can give null as well as true or false.
     */
    public Map<String, Boolean> ready_map;

    public int all_round;
    public int now_round;

    public Map<String, TableInfoChampionshipsBean> table_info;

    public long start_time;
    public long system_time;
    public TimeLen time_len;

    public String game_type;
    public boolean isAllStart;

    public class ScoreItem implements Keepable {
        public String user_id;
        public int score;
        public String time;
    }

    public class TimeLen implements Keepable {
        public long WAIT;
        public long READY;
        public long GAMEING;
        public long PROMOTION;
    }
}
