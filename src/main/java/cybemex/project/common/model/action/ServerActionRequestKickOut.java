/*
 * Kick-out request naming the target by position and user_id and the sender by an int and
 * sender_id, plus duration and total.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRequestKickOut implements Keepable {

    public int position;
    public int sender;
    public String sender_id;
    public String user_id;
    public long duration;
    public int total;

    public final static String TYPE = "request_kick_out";

}
