/*
 * Plain data holder for a team-building result: the team's indices, the leader index, a status
 * string and a force flag.
 */
package cybemex.werewolf.blood.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class AvalonBuildTeamResult implements Keepable {

    public List<Integer> task_team;
    public int leader_index;
    public String status;
    public boolean is_force;
}
