/*
 * One click listener shared by two buttons of BountyInputMethodDialog; the type fixed at
 * construction picks which static dialog handler receives the click.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;

public final class BountyInputDialogClickListener implements View.OnClickListener {
    public final int type;
    public final BountyInputMethodDialog dialog;

    public BountyInputDialogClickListener(BountyInputMethodDialog bountyInputMethodDialog, int i) {
        this.type = i;
        this.dialog = bountyInputMethodDialog;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 sends, and every other value, not just 1, routes to the bullet-message handler.
        switch (this.type) {
            case 0:
                BountyInputMethodDialog.onSendClick(this.dialog, view);
                return;
            default:
                BountyInputMethodDialog.onMsgBulletClick(this.dialog, view);
                return;
        }
    }
}
