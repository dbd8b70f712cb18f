/*
 * Extends ServerMessageEnterResult with an int uc and the entered user's statistics object; every
 * other field comes from the parent.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEnterResult;

public class ServerActionJoin extends ServerMessageEnterResult implements Keepable {

    public int uc;
    public EnterRoomResult.EnterUserStatistics entered_user_info;

}
