/*
 * Routes a tap on the friend-request dialog to accept or reject. onClick picks one of two static
 * handlers by kind. Each handler dismisses the dialog, then calls ApiManager with the request's
 * user_id and a ChampionshipsResultCallback built from the activity and the request.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionAddFriend;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.voice.dialog.VoiceFriendDialog;

public final class AddFriendClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 accepts the request and any other value rejects it.
     */
    public final int kind;

    public final VoiceFriendDialog dialog;
    public final ServerActionAddFriend friend;
    public final ChampionshipsActivity activity;

    public AddFriendClickListener(VoiceFriendDialog dialog, ServerActionAddFriend friend, ChampionshipsActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.friend = friend;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                acceptFriendRequest(dialog, friend, activity);
                break;
            default:
                rejectFriendRequest(dialog, friend, activity);
                break;
        }
    }

    public static void rejectFriendRequest(VoiceFriendDialog voiceFriendDialog, ServerActionAddFriend serverActionAddFriend, ChampionshipsActivity championshipsActivity) {
        voiceFriendDialog.dismiss();
        // The callback gets 1 here and 0 on the accept path; apart from the API call, both paths
        // build it from the same activity and request.
        ApiManager.rejectFriend(new ChampionshipsResultCallback(championshipsActivity, serverActionAddFriend, 1), serverActionAddFriend.user_id);
    }

    public static void acceptFriendRequest(VoiceFriendDialog voiceFriendDialog, ServerActionAddFriend serverActionAddFriend, ChampionshipsActivity championshipsActivity) {
        voiceFriendDialog.dismiss();
        ApiManager.acceptFriend(new ChampionshipsResultCallback(championshipsActivity, serverActionAddFriend, 0), serverActionAddFriend.user_id);
    }
}
