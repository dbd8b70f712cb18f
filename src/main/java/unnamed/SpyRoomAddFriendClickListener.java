package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog;

public final class SpyRoomAddFriendClickListener implements View.OnClickListener {

    public final int action;
    public final SpyRoomAddFriendDialog dialog;

    public SpyRoomAddFriendClickListener(SpyRoomAddFriendDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0:
                SpyRoomAddFriendDialog.accessHandleCloseClicked(dialog, v);
                break;
            case 1:
                SpyRoomAddFriendDialog.accessHandleAcceptClicked(dialog, v);
                break;
            case 2:
                SpyRoomAddFriendDialog.accessHandleRefuseClicked(dialog, v);
                break;
            default:
                SpyRoomAddFriendDialog.accessHandleInfoClicked(dialog, v);
        }
    }
}
