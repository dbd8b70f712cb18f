package cybemex.project.common;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;

import cybemex.project.common.model.EnterRoomResult;

/**
 * Keeps the signed-in user's own state in step when a room reports new user info.
 */
public class UserInfoUpdater {

    /**
     * A room's update_user_info about the signed-in user refreshes the name, avatar and sex that
     * the app shows for them; updates about other users change nothing here.
     */
    public static void update(EnterRoomResult.EnterRoomUserItem user) {
        GlobalUserState state = GlobalUserState.getGlobalState();
        if (user == null || TextUtils.isEmpty(user.id) || !TextUtils.equals(user.id, state.getUserId())) {
            return;
        }
        if (!TextUtils.isEmpty(user.name)) {
            state.setUserName(user.name);
        }
        if (!TextUtils.isEmpty(user.avatar)) {
            state.setUserIcon(user.avatar);
        }
        state.setUserSex(user.sex);
    }
}
