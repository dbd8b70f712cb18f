/*
 * Kick-out action that adds a display flag defaulting to true, an int uc and user info to the
 * position holder.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionKickOut extends ServerActionContainsPosition implements Keepable {

    public boolean display = true;
    public int uc;
    public EnterRoomResult.EnterRoomUserItem uinfo;

}
