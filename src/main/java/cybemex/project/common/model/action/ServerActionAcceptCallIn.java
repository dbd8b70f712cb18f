/*
 * Reports an accepted call-in: the user id, the position, and the call-in state from
 * EnterRoomResult.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionAcceptCallIn implements Keepable {
    public EnterRoomResult.CallInState callin_state;
    public String user_id;
    public int position;
}
