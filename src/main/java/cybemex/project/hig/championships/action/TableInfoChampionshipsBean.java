/*
 * Describes one championship table: players, round and sub-round, a list of PK scores, start, end
 * and ready times, winner, win type and several status fields; plain public fields.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class TableInfoChampionshipsBean implements Keepable {

    public String table_id;
    public ArrayList<String> players;
    public int now_round;
    public int child_round;
    public ArrayList<Integer> pk_score;
    public long start_time;
    public long end_time;
    public long ready_time;
    public String winner;
    public int win_type;
    public int gameStatus;
    public long systemTime;
    public int status;
    public String sud_table_id;
    public String win_user;

}
