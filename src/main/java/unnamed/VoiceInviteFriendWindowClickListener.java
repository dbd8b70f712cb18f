/*
 * Sends clicks in the invite-friend float window by flag: 0 closes the window, 1 sends the invite,
 * and any other value cancels. Each static handler receives the window view and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView;

public final class VoiceInviteFriendWindowClickListener implements View.OnClickListener {

    public  VoiceInviteFriendWindowClickListener( VoiceInviteFriendWindowView view, int flag){
        this.flag = flag;
        this.view = view;

    }

    public final int flag;
    public final VoiceInviteFriendWindowView view;

    @Override
    public void onClick(View v) {
        if (flag == 0){
            VoiceInviteFriendWindowView.onCloseClick(this.view, v);
        }else if (flag == 1){
            VoiceInviteFriendWindowView.sendInvite(this.view, v);
        }else{
            VoiceInviteFriendWindowView.onCancelClick(this.view, v);
        }
    }
}
