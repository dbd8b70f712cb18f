/*
 * Replaces the inherited isFollowMsg with a plain type comparison and adds isInviteMsg. Both
 * compare type through TextUtils.equals, so a null type returns false.
 */
package cybemex.project.common.model.action;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class ServerActionMsg extends ServerActionRoomChat implements Keepable {

    @Override
    public boolean isFollowMsg() {
        return TextUtils.equals(type, ACTION_FOLLOW);
    }

    public boolean isInviteMsg() {
        return TextUtils.equals(type, ACTION_INVITE);
    }


}
