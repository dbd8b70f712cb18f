/*
 * Holds a float x and y position and an integer state for the action tagged role_move.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ClientActionRoleMove implements Keepable {
    public static final String TYPE = "role_move";

    public float x;
    public float y;
    public int state;
}
