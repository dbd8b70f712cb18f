/*
 * Seat invitation that adds a destination position, a user id and a duration to the inherited
 * position and msg_id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionInviteSeat extends ServerActionContainsPosition implements Keepable {

    public int dest_position;
    public String user_id;
    public int duration;


}
