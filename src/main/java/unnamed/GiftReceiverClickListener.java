/*
 * One click listener class serves three controls of the gift-receiver group-chat dialog. The type
 * fixed at construction picks which static dialog handler receives the click, and the dialog and
 * the clicked view are passed along.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.GiftReceiverChooseGroupChatsDialog;

public final class GiftReceiverClickListener implements View.OnClickListener
{
    public final int type;
    public final GiftReceiverChooseGroupChatsDialog dialog;

    public GiftReceiverClickListener(final GiftReceiverChooseGroupChatsDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Type 0 goes to onSearchFocusClicked and 1 to onClearClicked. Every other value,
        // including negatives, falls through to onCancelClicked.
        switch (this.type) {
            default: {
                GiftReceiverChooseGroupChatsDialog.onCancelClicked(this.dialog, view);
                return;
            }
            case 1: {
                GiftReceiverChooseGroupChatsDialog.onClearClicked(this.dialog, view);
                return;
            }
            case 0: {
                GiftReceiverChooseGroupChatsDialog.onSearchFocusClicked(this.dialog, view);
                return;
            }
        }
    }
}
