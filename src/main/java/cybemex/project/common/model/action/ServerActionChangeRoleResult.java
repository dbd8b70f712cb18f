/*
 * Result of a role change under change_role_result, holding the user display from EnterRoomResult.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionChangeRoleResult implements Keepable {
    public final static String TYPE = "change_role_result";
    public EnterRoomResult.UserDisplay display;
}
