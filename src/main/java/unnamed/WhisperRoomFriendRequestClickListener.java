/*
 * Answers a friend request shown in a WhisperRoomView. One listener type accepts the request and
 * the other rejects it through ApiManager, using the request's user_id.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomFriendRequestClickListener implements View.OnClickListener {
    public final int clickType;
    public final ServerActionAddFriend friend;
    public final WhisperRoomView view;

    public WhisperRoomFriendRequestClickListener(int i, ServerActionAddFriend friend, WhisperRoomView view) {
        this.clickType = i;
        this.friend = friend;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // Nonzero rejects with a WhisperRoomResultCallback of type 0, and zero accepts with one of
        // type 1. Each callback also gets the request and the view.
        if (this.clickType != 0) {
            String userId = this.friend.user_id;
            ApiManager.rejectFriend(new WhisperRoomResultCallback(0, this.friend, this.view), userId);
        } else {
            String userId = this.friend.user_id;
            ApiManager.acceptFriend(new WhisperRoomResultCallback(1, this.friend, this.view), userId);
        }
    }
}
