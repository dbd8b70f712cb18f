/*
 * Click routing for the werewolf hint dialog. It passes an outside listener through to the
 * dialog's dispatch methods.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfHintDialog;

public final class WereWolfHintClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final WereWolfHintDialog dialog;
    public final int caseIndex;

    public WereWolfHintClickListener(WereWolfHintDialog werewolfHintDialog, View.OnClickListener onClickListener, int i) {
        this.caseIndex = i;
        this.dialog = werewolfHintDialog;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 dispatches a right-button click, and any other value a left-button click. Both
        // get the stored dialog, the stored listener and the clicked view.
        switch (this.caseIndex) {
            case 0:
                WereWolfHintDialog.dispatchRightClick(this.dialog, this.listener, view);
                return;
            default:
                WereWolfHintDialog.dispatchLeftClick(this.dialog, this.listener, view);
                return;
        }
    }
}
