/*
 * Click listener for the two buttons of a friend-request dialog in RobSingRoomActivity: type 0
 * accepts and any other type rejects the request from the action's user_id. Both paths first
 * remove and dismiss the dialog held under add_friend_dialog, then call ApiManager with a
 * RobSingRoomResultCallback that carries the activity and the action for handling the response.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.RobSingRoomActivity;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.common.tool.DialogManager;

public final class RobSingFriendRequestClickListener implements View.OnClickListener {
    public final int type;
    public final RobSingRoomActivity activity;
    public final ServerActionAddFriend action;

    public RobSingFriendRequestClickListener(RobSingRoomActivity robSingRoomActivity, ServerActionAddFriend serverActionAddFriend, int i) {
        this.type = i;
        this.activity = robSingRoomActivity;
        this.action = serverActionAddFriend;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ServerActionAddFriend serverActionAddFriend = this.action;
        RobSingRoomActivity robSingRoomActivity = this.activity;
        switch (i) {
            case 0:
                DialogManager dialogManager = robSingRoomActivity.dialogManager;
                // The dialog is dismissed before the request is sent, so it is gone whatever the
                // response; the key must match the one used when the dialog was registered.
                dialogManager.removeAndDismiss("add_friend_dialog");
                String str = serverActionAddFriend.user_id;
                // Callback type 1 goes with accept and 0 with reject, the reverse of this
                // listener's numbering, so the two must stay paired when either changes.
                ApiManager.acceptFriend(new RobSingRoomResultCallback(robSingRoomActivity, serverActionAddFriend, 1), str);
                return;
            default:
                DialogManager dialogManager2 = robSingRoomActivity.dialogManager;
                dialogManager2.removeAndDismiss("add_friend_dialog");
                String userId = serverActionAddFriend.user_id;
                ApiManager.rejectFriend(new RobSingRoomResultCallback(robSingRoomActivity, serverActionAddFriend, 0), userId);
                return;
        }
    }
}
