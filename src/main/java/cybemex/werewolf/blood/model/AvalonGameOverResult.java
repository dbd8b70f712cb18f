/*
 * Public fields for a game-over result: a status, the winning group, and a list of roles, each
 * linking a role type to a user id, group and player record.
 */
package cybemex.werewolf.blood.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class AvalonGameOverResult implements Keepable {

    public String status;
    public int win_group;
    public List<RoleListItem> role_list;

    public static class RoleListItem implements Keepable {

        public String typeName;
        public String type;
        public int group;
        public String user_id;
        public AvalonGameInfoResult.AvalonGamePlayerRole play_user_map;

        /**
         * The argument is stored in type, not typeName, so typeName stays null until it is set.
         */
        public RoleListItem(String roleName) {
            type = roleName;
        }
    }
}
