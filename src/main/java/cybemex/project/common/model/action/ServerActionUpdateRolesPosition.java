/*
 * Map from integer keys to entries that each pair a role name with a display rectangle, sent under
 * one type name.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.Map;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionUpdateRolesPosition implements Keepable {

    public static final String TYPE = "update_roles_position";

    public Map<Integer, ServerActionUpdateRolesPositionItem> rect_info;

    public static class ServerActionUpdateRolesPositionItem implements Keepable {
        public String role;
        public EnterRoomResult.UserDisplayRect rect;
    }
}
