/*
 * Like event with a count starting at 0, a display flag defaulting to true, two user info objects
 * and a user id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionLikeRoom extends ServerActionContainsPosition implements Keepable {

    public long count = 0;

    public boolean display = true;

    public EnterRoomResult.EnterRoomUserItem uinfo;
    public EnterRoomResult.EnterRoomUserItem pinfo;
    public String ledt = "";// like effect type
    public String userId;

}
