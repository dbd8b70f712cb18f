/*
 * Click listener for the dismiss-group-chat dialog. Kind 0 calls onSureClicked and any other kind
 * calls onCancelClicked on the captured dialog; the clicked View is not passed on.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.DismissGroupChatDialog;

public final class DismissGroupChatClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so a dialog that wires both buttons needs two listeners with
     * different kinds.
     */
    public final int kind;
    public final DismissGroupChatDialog dialog;

    public DismissGroupChatClickListener(DismissGroupChatDialog dismissGroupChatDialog, int i) {
        this.kind = i;
        this.dialog = dismissGroupChatDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DismissGroupChatDialog dismissGroupChatDialog = this.dialog;
        switch (i) {
            case 0:
                dismissGroupChatDialog.onSureClicked();
                return;
            default:
                dismissGroupChatDialog.onCancelClicked();
                return;
        }
    }
}
