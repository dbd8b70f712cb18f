/*
 * Seat move for a user, with the destination and last positions, user and role info, seat decor,
 * and a client-side user and old position.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionUpSeat implements Keepable {

    /**
     * 上座
     */
    public int dest_position = -1;

    public boolean display = true;

    /**
     * 用户上座的信息
     */
    public String user_id;
    public EnterRoomResult.EnterRoomUserItem uinfo;
    public EnterRoomResult.UserDisplay role;
    public String upseat_decor = "";
    public String upseat_decor_suit = "";
    /**
     * All three position fields start at -1, display starts true, and both decor strings start
     * empty.
     */
    public int last_position = -1;

    public EnterRoomResult.EnterRoomUserItem client_user;
    public int client_old_position = -1;
}
