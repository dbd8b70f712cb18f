/*
 * Routes clicks on the invite chorus dialog's two buttons. Index 0 calls onSureClick and any other
 * index calls onCancelClick, each with the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.InviteChorusDialog;

public final class InviteChorusClickListener implements View.OnClickListener {

    public final int clickIndex;
    public final InviteChorusDialog dialog;

    public InviteChorusClickListener(InviteChorusDialog dialog, int clickIndex) {
        this.clickIndex = clickIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (clickIndex) {
            case 0:
                InviteChorusDialog.onSureClick(dialog, v);
                break;
            default:
                InviteChorusDialog.onCancelClick(dialog, v);
                break;
        }
    }
}
