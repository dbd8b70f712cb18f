/*
 * Toy throw between seats, with target coordinates, gift type, source and target positions, and
 * user ids for both sides.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionThrowToys implements Keepable {
    public static final String TYPE = "throw_toys";
    public float toX;
    public float toY;
    public String giftType;
    public int toPosition;
    public int position;
    public int fromPosition;
    public String toUserId;
    public String type;
    public String fromUserId;

    public String user_id;
}
