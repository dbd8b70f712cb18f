/*
 * Routes click events from a UserProfileShowDialog to one of its two static handlers by kind, so
 * one listener class serves both buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.UserProfileShowDialog;

/**
 * 用户信息弹框事件监听
 */
public final class UserProfileShowDialogClickListener implements View.OnClickListener {

    public final int kind;

    public final UserProfileShowDialog dialog;

    public UserProfileShowDialogClickListener(UserProfileShowDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                // Kind 0 handles the mute ("shut use") click. Every other kind dismisses the
                // dialog, and the clicked view goes to each handler.
                UserProfileShowDialog.onShutUseClick(dialog, it);
                return;
            default:
                UserProfileShowDialog.dismissOnClick(dialog, it);
        }
    }
}
