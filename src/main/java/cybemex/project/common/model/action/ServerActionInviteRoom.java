/*
 * Room invitation whose string fields start empty and whose client_time records the local clock in
 * milliseconds when the object is constructed.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionInviteRoom implements Keepable {

    public static final String TYPE = "invite_room";

    public String room_id = "";
    public String cover = "";
    public String group_image = "";
    public int limit_level;
    public int total;
    public int current;
    public String roles = "";
    public int from;
    public long client_time = System.currentTimeMillis();

}
