/*
 * Holds an assigned role, a duration, the teammates and their roles keyed by integer, and king and
 * demon values that default to -1.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

public class AssginedRoleResult implements Keepable {
    public String role;
    public int duration;
    public Map<Integer, String> teammate_roles;
    public List<Integer> teammates;
    public int king = -1;
    public int demon = -1;
}
