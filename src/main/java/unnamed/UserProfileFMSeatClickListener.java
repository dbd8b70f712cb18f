/*
 * View.OnClickListener for seat actions in a UserProfileDialog, acting on an IFMRoomContext at the
 * seat position stored in a UserProfileCBean. Kind 0 makes that seat current, kind 1 toggles the
 * mic ban from the bean's micBanned flag, and any other kind queries the room context before
 * acting. Every branch dismisses the dialog afterwards.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.dialog.UserProfileButton1;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;

public final class UserProfileFMSeatClickListener implements View.OnClickListener {
    public final int kind;
    public final IFMRoomContext roomContext;
    public final UserProfileCBean bean;
    public final UserProfileDialog dialog;

    public UserProfileFMSeatClickListener(IFMRoomContext iFMRoomContext, UserProfileCBean userProfileCBean, UserProfileDialog userProfileDialog, int kind) {
        this.kind = kind;
        this.roomContext = iFMRoomContext;
        this.bean = userProfileCBean;
        this.dialog = userProfileDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read from the bean at click time, so it reflects the bean's
                // state at that moment rather than when the listener was built.
                this.roomContext.setCurrentSeat(this.bean.position);
                this.dialog.dismiss();
                break;
            case 1:
                // The decision rests on the flag stored in the bean, not on a query to the room
                // context: true unbans and false bans.
                if (this.bean.micBanned) {
                    this.roomContext.unBanMic(this.bean.position);
                } else {
                    this.roomContext.banMic(this.bean.position);
                }
                this.dialog.dismiss();
                break;
            default:
                UserProfileCBean userProfileCBean = this.bean;
                int position = userProfileCBean.position;
                // Unlike kind 1, this checks live room state. A banned seat is unbanned before
                // being vacated, an audience seat is only vacated. Otherwise nothing changes, but
                // the dialog still closes.
                if (this.roomContext.isVoiceMuted(position)) {
                    this.roomContext.unBanMic(position);
                    this.roomContext.downSeat(position);
                } else if (this.roomContext.isSeatLocked(position)) {
                    this.roomContext.downSeat(position);
                }
                this.dialog.dismiss();
                break;
        }
    }

    /**
     * Shorter constructor with the bean first, and it always sets kind 1, the mic toggle.
     */
    public UserProfileFMSeatClickListener(UserProfileCBean userProfileCBean, IFMRoomContext iFMRoomContext, UserProfileDialog userProfileDialog) {
        this.kind = 1;
        this.bean = userProfileCBean;
        this.roomContext = iFMRoomContext;
        this.dialog = userProfileDialog;
    }
}
