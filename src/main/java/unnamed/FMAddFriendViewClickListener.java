/*
 * Handles the buttons of a friend-request view in a room. Depending on kind, a click accepts or
 * rejects the request for the user the view currently shows, or opens that user's profile. Each
 * branch reads the view's current user item at click time and does nothing when it is null.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.UserInfoSimplification;
import cybemex.project.common.utils.Utils;
import cybemex.project.fmroom.view.FMAddFriendView;

public final class FMAddFriendViewClickListener implements View.OnClickListener {
    /**
     * 0 accepts, 2 opens the profile, and 1 or any other value rejects.
     */
    public final int kind;
    public final FMAddFriendView friendView;

    public FMAddFriendViewClickListener(FMAddFriendView fMAddFriendView, int i) {
        this.kind = i;
        this.friendView = fMAddFriendView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FMAddFriendView friendView = this.friendView;
        switch (this.kind) {
            case 0: {
                EnterRoomResult.EnterRoomUserItem userItem = friendView.curUserItem;
                if (userItem != null) {
                    String id = userItem.id;
                    // The callback receives the view and the same user item, with flag 1 here and
                    // 0 in both reject branches.
                    ApiManager.acceptFriend(new AddFriendApiCallback(friendView, userItem, 1), id);
                }
                return;
            }
            case 1: {
                EnterRoomResult.EnterRoomUserItem userItem = friendView.curUserItem;
                if (userItem != null) {
                    String id = userItem.id;
                    ApiManager.rejectFriend(new AddFriendApiCallback(friendView, userItem, 0), id);
                }
                return;
            }
            case 2: {
                EnterRoomResult.EnterRoomUserItem userItem = friendView.curUserItem;
                if (userItem != null) {
                    // For a tourist id, only a toast from a string resource is shown and no
                    // profile opens.
                    if (Utils.checkUserIdIsTourist(userItem.id)) {
                        ToastToolKit.showRes(R.string.str_login_info);
                    } else {
                        PersonalInfoActivity.LaunchWithUserInfo(friendView.getContext(), new UserInfoSimplification(userItem));
                    }
                }
                return;
            }
            default: {
                EnterRoomResult.EnterRoomUserItem userItem = friendView.curUserItem;
                if (userItem != null) {
                    String id = userItem.id;
                    ApiManager.rejectFriend(new AddFriendApiCallback(friendView, userItem, 0), id);
                }
                return;
            }
        }
    }
}
