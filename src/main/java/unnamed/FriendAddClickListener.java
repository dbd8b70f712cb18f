/*
 * Handles the two buttons of a friend request dialog. Each click dismisses the dialog first. Then
 * kind 0 sends an accept and any other kind sends a reject for the request's user_id through
 * ApiManager. The result goes to a BountyHallResultHandler built with the activity, the request
 * and the matching kind number.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.voice.dialog.VoiceFriendDialog;

public final /* synthetic */ class FriendAddClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ VoiceFriendDialog dialog;
    public final /* synthetic */ ServerActionAddFriend friend;
    public final /* synthetic */ BountyHallAvtivity activity;

    public /* synthetic */ FriendAddClickListener(VoiceFriendDialog voiceFriendDialog, ServerActionAddFriend serverActionAddFriend, BountyHallAvtivity bountyHallAvtivity, int i) {
        this.kind = i;
        this.dialog = voiceFriendDialog;
        this.friend = serverActionAddFriend;
        this.activity = bountyHallAvtivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        BountyHallAvtivity bountyHallAvtivity = this.activity;
        ServerActionAddFriend serverActionAddFriend = this.friend;
        VoiceFriendDialog voiceFriendDialog = this.dialog;
        switch (kind) {
            case 0: {
                // The dialog closes before the request is sent, so it is already gone if the
                // request later fails; nothing here reopens it.
                voiceFriendDialog.dismiss();
                ApiManager.acceptFriend(new BountyHallResultHandler(bountyHallAvtivity, serverActionAddFriend, 0), serverActionAddFriend.user_id);
                return;
            }
            default: {
                voiceFriendDialog.dismiss();
                ApiManager.rejectFriend(new BountyHallResultHandler(bountyHallAvtivity, serverActionAddFriend, 1), serverActionAddFriend.user_id);
                return;
            }
        }
    }
}
