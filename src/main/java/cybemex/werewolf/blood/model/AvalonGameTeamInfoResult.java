/*
 * Flat data holder for a team round: team members, leader and task indices, the vote box, kill
 * outcome, speaking list and timing. oppose_count is held as a String, while the other counts are
 * ints.
 */
package cybemex.werewolf.blood.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class AvalonGameTeamInfoResult implements Keepable {

  public String status;
  public List<Integer> task_team;
  public int team_num;
  public int leader_index;
  public int task_index;
  public int leader_turn;
  public boolean can_oppose;
  public String oppose_count;
  public List<Integer> vote_box;
  public boolean success;
  public int action_index;
  public int kill_index;
  public boolean kill_success;
  public boolean is_force;
  public List<Integer> can_speak_list;
  public int speak_time;

  public boolean can_close;
  public int duration;
}
