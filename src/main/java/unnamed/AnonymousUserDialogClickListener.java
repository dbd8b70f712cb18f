/*
 * Dispatches a click on the anonymous-user dialog to one static handler of that dialog, picked by
 * the kind given at construction, so one listener class serves several buttons. Kinds 0 through 5
 * select close, report, kick-out, mute, gift and follow in that order; any other value, such as 6
 * or -1, selects the avatar handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.AnonymousUserDialog;

public final class AnonymousUserDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AnonymousUserDialog dialog;

    public AnonymousUserDialogClickListener(AnonymousUserDialog anonymousUserDialog, int i) {
        this.kind = i;
        this.dialog = anonymousUserDialog;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                AnonymousUserDialog.onCloseClick(this.dialog, view);
                return;
            case 1:
                AnonymousUserDialog.onReportClick(this.dialog, view);
                return;
            case 2:
                AnonymousUserDialog.onKickOutClick(this.dialog, view);
                return;
            case 3:
                AnonymousUserDialog.onMuteClick(this.dialog, view);
                return;
            case 4:
                AnonymousUserDialog.onGiftClick(this.dialog, view);
                return;
            case 5:
                AnonymousUserDialog.onFollowClick(this.dialog, view);
                return;
            default:
                AnonymousUserDialog.onAvatarClick(this.dialog, view);
                return;
        }
    }
}
