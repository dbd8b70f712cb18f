/*
 * Carries the anonymous status for the room's roles under one type name.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionUpdateAnonymousRoles implements Keepable {

    public static final String TYPE = "update_anonymous_roles";

    public EnterRoomResult.AnonymousStatus anonymous;

}
