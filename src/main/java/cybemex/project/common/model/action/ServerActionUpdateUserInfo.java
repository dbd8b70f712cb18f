/*
 * Carries one updated room user item.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionUpdateUserInfo implements Keepable {
    public EnterRoomResult.EnterRoomUserItem user;
}
