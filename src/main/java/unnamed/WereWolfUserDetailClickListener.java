/*
 * Routes each button of a WereWolfUserDetailDialog to its static handler, passing along the dialog
 * and the clicked view. The action code fixed at construction chooses avatar, add friend, report,
 * gift, kick out, mute, chat or close.
 */
package unnamed;

import android.view.View;

import cybemex.project.game.dialog.WereWolfUserDetailDialog;

public final class WereWolfUserDetailClickListener implements View.OnClickListener {
    public final int action;
    public final WereWolfUserDetailDialog dialog;

    public WereWolfUserDetailClickListener(WereWolfUserDetailDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                WereWolfUserDetailDialog.onAvatarClick(dialog, view);
                break;
            case 1:
                WereWolfUserDetailDialog.onAddFriendClick(dialog, view);
                break;
            case 2:
                WereWolfUserDetailDialog.onReportClick(dialog, view);
                break;
            case 3:
                WereWolfUserDetailDialog.onGiftClick(dialog, view);
                break;
            case 4:
                WereWolfUserDetailDialog.onKickOutClick(dialog, view);
                break;
            case 5:
                WereWolfUserDetailDialog.onMuteClick(dialog, view);
                break;
            case 6:
                WereWolfUserDetailDialog.onChatClick(dialog, view);
                break;
            // Any code of 7 or above, and any negative code, closes the dialog, so a wrong code
            // ends in a close rather than an error.
            default:
                WereWolfUserDetailDialog.onCloseClick(dialog, view);
                break;
        }
    }
}
