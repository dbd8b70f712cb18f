/*
 * Data holder for a role-card pick: a duration, a title and a result type, plus cards each holding
 * an icon, a role type and a force flag.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfGamePickRoleCard implements Keepable {
    public int duration;
    public String title;
    public String result_type;
    public List<RoleCard> cards;

    public static class RoleCard implements Keepable {
        public String icon;
        public String role_type;
        public boolean force;
    }
}
