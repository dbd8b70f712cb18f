/*
 * Click listener for a message dialog's buttons. It passes the dialog, its builder and the clicked
 * view to the confirm handler in mode 0 or to the cancel handler in any other mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.MsgDialog;

public final class MsgDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MsgDialog dialog;
    public final MsgDialog.MsgDialogBuilder builder;

    public MsgDialogClickListener(MsgDialog dialog, MsgDialog.MsgDialogBuilder builder, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MsgDialog.onConfirmClick(dialog, builder, view);
                return;
            default:
                MsgDialog.onCancelClick(dialog, builder, view);
                return;
        }
    }
}
