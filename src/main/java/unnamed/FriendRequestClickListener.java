/*
 * Handles the accept and reject buttons of a friend request dialog in the practice activity. Each
 * button closes the dialog, then sends the matching ApiManager call for friend.user_id with a
 * SudAddFriendResultHandler that holds the activity and the request.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.sud.activity.SudPracticeActivity;
import cybemex.project.voice.dialog.VoiceFriendDialog;

public final class FriendRequestClickListener implements View.OnClickListener {

    public final VoiceFriendDialog dialog;
    public final ServerActionAddFriend friend;
    public final SudPracticeActivity activity;
    public final int mode;

    @Override
    public void onClick(View view) {
        switch (mode) {
            // Mode 0 accepts and gives the handler mode 1, and any other value rejects and gives
            // it mode 0. The dialog is dismissed before the request is sent, so it is already gone
            // whatever the call returns.
            case 0:
                dialog.dismiss();
                ApiManager.acceptFriend(new SudAddFriendResultHandler(activity, friend, 1), friend.user_id);
                return;
            default:
                dialog.dismiss();
                ApiManager.rejectFriend(new SudAddFriendResultHandler(activity, friend, 0), friend.user_id);
                return;
        }
    }

    public FriendRequestClickListener(VoiceFriendDialog dialog, ServerActionAddFriend friend, SudPracticeActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.friend = friend;
        this.activity = activity;
    }
}
