/*
 * Has the same fields as ServerActionKickOut, except that display here defaults to false.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionLeave extends ServerActionContainsPosition implements Keepable {
    public int uc;
    public EnterRoomResult.EnterRoomUserItem uinfo;
    public boolean display;
}
