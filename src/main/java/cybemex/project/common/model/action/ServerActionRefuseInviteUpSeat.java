/*
 * Refusal of a seat invitation, carrying position, user id, name and avatar.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRefuseInviteUpSeat implements Keepable {
    public int position;
    public String user_id;
    public String name;
    public String avatar;
}
