/*
 * Click listener for the two buttons of a werewolf permission hint dialog. It passes the game
 * activity, the dialog and the clicked view to the activity's left-button handler in mode 0 and to
 * its right-button handler in any other mode.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.dialog.WereWolfHintDialog;

public final class WereWolfPermissionHintClickListener implements View.OnClickListener {
    public final int mode;
    public final WereWolfGameActivity activity;
    public final WereWolfHintDialog dialog;

    public WereWolfPermissionHintClickListener(WereWolfGameActivity activity, WereWolfHintDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                WereWolfGameActivity.onPermissionDialogLeft(activity, dialog, v);
                return;
            default:
                WereWolfGameActivity.onPermissionDialogRight(activity, dialog, v);
                return;
        }
    }
}
