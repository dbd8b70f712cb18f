/*
 * Chat message model that also acts as a list item, choosing its view type from whether the
 * sending user is the current user.
 */
package cybemex.project.common.model.action;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import cybemex.project.common.base.MultiItemEntity;
import cybemex.project.common.model.EnterRoomResult;

import unnamed.CommonHelper;

public class ServerActionRoomChat extends ServerActionChat implements Keepable, MultiItemEntity {

    public EnterRoomResult.EnterRoomUserItem msgUser;

    @Override
    public int getItemType() {
        // Type 0 marks a message from the current user; a null sender or any other user gives type
        // 1.
        if (msgUser != null && CommonHelper.isCurrentUser(msgUser.id)) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean isFollowMsg() {
        // TextUtils.equals is null-safe, so a null inherited type simply gives false.
        return TextUtils.equals(type, "follow_users");
    }
}
